/*
 * Fills a problem detail screen from a ProblemDetail: the item name and score, patrol and reform
 * comments, patroller, reformer, copy-to names, and a vertical list of selected problem
 * descriptions. initView must run first, because update does nothing until it has. update also
 * returns early when the record list is null or empty. The problem status decides which comments
 * are shown and which record each one is read from.
 */
package hik.business.bbg.pephone.problem;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.hipublic.base.BaseFragment;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.ProblemDetail;
import hik.business.bbg.pephone.commonui.PatrolProblemSelectedAdapter;

public class DetailFragment extends BaseFragment {
    private TextView tvItemName;
    private TextView tvItemScore;
    private TextView tvPatrolComment;
    private TextView tvReformComment;
    private TextView tvPatroller;
    private TextView tvReformer;
    private TextView tvCopyTo;
    private RecyclerView problemRecyclerView;

    private View rlReformComment;
    View reformerView;

    /**
     * Set at the end of initView. update checks it so it never touches views that have not been
     * looked up yet.
     */
    private boolean initViewFinish = false;

    @Override
    protected int getLayoutRes() {
        return R.layout.pephone_problem_detail_fragment;
    }

    @Override
    protected void initView(View root) {
        //巡查项名称
        tvItemName = root.findViewById(R.id.tvProblemDes);
        //巡查项分数
        tvItemScore = root.findViewById(R.id.tvScore);
        //巡查意见
        tvPatrolComment = root.findViewById(R.id.tvPatrolComment);
        // 整改意见
        tvReformComment = root.findViewById(R.id.tvReformComment);
        // 巡查人
        tvPatroller = root.findViewById(R.id.tvPatroller);
        //整改人
        tvReformer = root.findViewById(R.id.tvReformer);
        // 抄送人
        tvCopyTo = root.findViewById(R.id.tvCopyTo);

        // 整改意见整体
        rlReformComment = root.findViewById(R.id.rlReformComment);
        //问题描述列表
        problemRecyclerView = root.findViewById(R.id.problemRecyclerView);
        problemRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        reformerView = root.findViewById(R.id.reformerView);
        initViewFinish = true;
    }

    public void update(ProblemDetail problemDetail) {
        // Every branch below indexes into the record list, so returning here keeps an empty list
        // from being read and leaves the views as they were.
        if (problemDetail.getRecordList() == null
                || problemDetail.getRecordList().isEmpty()) {
            return;
        }
        if (initViewFinish) {
            switch (problemDetail.getProblemStatus()) {
                // Status 1: the reform comment block is hidden, and the patrol comment comes from
                // the last record, with a placeholder when it is empty.
                case 1:
                    rlReformComment.setVisibility(View.GONE);
                    String comment = problemDetail.getRecordList().get(problemDetail.getRecordList().size() - 1).getComment();
                    tvPatrolComment.setText(TextUtils.isEmpty(comment) ? "暂无意见" : comment);
                    break;
                // Status 2: the reform comment comes from the first record and the patrol comment
                // from the last. With a single record, both are read from the same entry.
                case 2:
                    comment = problemDetail.getRecordList().get(0).getComment();
                    tvReformComment.setText(TextUtils.isEmpty(comment) ? "暂无说明" : comment);
                    comment = problemDetail.getRecordList().get(problemDetail.getRecordList().size() - 1).getComment();
                    tvPatrolComment.setText(TextUtils.isEmpty(comment) ? "暂无意见" : comment);
                    break;
                // Status 3: with one record, the reformer and reform comment are hidden and that
                // record's comment becomes the patrol comment. With more than two records, the
                // patrol comment comes from the last record and the reform comment from the
                // second. Exactly two records sets neither comment, and any other status skips
                // comment setup entirely.
                case 3:
                    if (problemDetail.getRecordList().size() == 1) {
                        reformerView.setVisibility(View.GONE);
                        rlReformComment.setVisibility(View.GONE);
                        comment = problemDetail.getRecordList().get(0).getComment();
                        tvPatrolComment.setText(TextUtils.isEmpty(comment) ? "暂无意见" : comment);
                    } else if (problemDetail.getRecordList().size() > 2) {
                        comment = problemDetail.getRecordList().get(problemDetail.getRecordList().size() - 1).getComment();
                        tvPatrolComment.setText(TextUtils.isEmpty(comment) ? "暂无意见" : comment);
                        comment = problemDetail.getRecordList().get(1).getComment();
                        tvReformComment.setText(TextUtils.isEmpty(comment) ? "暂无说明" : comment);
                    }
                    break;
            }

            tvItemName.setText(problemDetail.getEvaluateItem());
            // The score is formatted into a string resource and then parsed as HTML.
            tvItemScore.setText(Html.fromHtml(getString(R.string.pephone_detail_list_score,
                    problemDetail.getScore())));
            PatrolProblemSelectedAdapter problemSelectedAdapter;
            // A new adapter is built on each update, so a repeated update replaces the list rather
            // than adding to it.
            problemSelectedAdapter = new PatrolProblemSelectedAdapter(getActivity());
            problemSelectedAdapter.addAll(problemDetail.getProblemDescList());
            problemRecyclerView.setAdapter(problemSelectedAdapter);

            tvPatroller.setText(problemDetail.getAuditorName());
            tvReformer.setText(problemDetail.getReformerName());

            // The copy-to names are read from the last record, and an empty value hides the
            // copy-to view.
            String carCc = problemDetail.getRecordList().get(problemDetail.getRecordList().size() - 1).getCcPersonName();
            if (TextUtils.isEmpty(carCc)) {
                tvCopyTo.setVisibility(View.GONE);
            }
            tvCopyTo.setText(carCc);

        }
    }

}
