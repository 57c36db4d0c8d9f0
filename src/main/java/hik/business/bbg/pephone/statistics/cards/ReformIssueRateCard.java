/*
 * Shows rectification issue statistics: a total and an average in two text views, plus a
 * non-scrolling list of pie items drawn by IssueListAdapter. The constructor binds the views, then
 * configures the list once. setData gives the adapter the evaluation total before the item list,
 * then updates the texts.
 */
package hik.business.bbg.pephone.statistics.cards;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.baseviews.BaseHolder;
import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.bean.PieItemInfoBean;
import hik.business.bbg.pephone.widget.EmptyRecyclerView;

import java.util.List;

/**
 * Description: 问题整改率BaseHolder
 * <p>
 */
public class ReformIssueRateCard extends BaseHolder<PatrolStatisticsBean> {
    private static final String TAG = "ReformIssueRateCard";
    private View rootView;
    private EmptyRecyclerView issueList;
    private TextView tvTotalIssueNum;
    private TextView tvAveIssueNum;
    private IssueListAdapter mAdapter;
    private View emptyView;


    public ReformIssueRateCard(Context context) {
        super(context);
        initView();
        // initList needs issueList and emptyView from initView, so the two calls must stay in this
        // order.
        initList();
    }

    @Override
    protected int getViewLayout() {
        return R.layout.bbg_pephone_refore_issue_rate_card_layout;
    }

    private void initView() {
        rootView = findViewById(R.id.root_view);
        issueList = findViewById(R.id.issue_list);
        tvTotalIssueNum = findViewById(R.id.total_issue_num);
        tvAveIssueNum = findViewById(R.id.ave_issue_num);
        emptyView = findViewById(R.id.empty_view);
    }

    private void initList() {
        // Vertical scrolling is turned off so the list lays out inside the surrounding page
        // instead of scrolling on its own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        issueList.setLayoutManager(layoutManager);
        issueList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row, including the first, gets a top gap of 10dp converted to pixels.
                outRect.top = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(10.0F);
            }


        });
        issueList.setHasFixedSize(true);
        // The empty view is registered with EmptyRecyclerView, with a 0 argument, before the
        // adapter is attached.
        issueList.setEmptyView(emptyView, 0);

        //适配列表内有列表
        issueList.setNestedScrollingEnabled(false);
        mAdapter = new IssueListAdapter(context);
        // The adapter is created once here and reused by every later setData call.
        mAdapter.setNotifyOnChange(true);
        issueList.setAdapter(mAdapter);
    }

    @Override
    public void setData(PatrolStatisticsBean bean) {
        super.setData(bean);
        if (bean == null) return;

        List<PieItemInfoBean> pieList = bean.getPieList();
        // The total is set before the list, so the adapter already holds it when it receives the
        // items. The adapter and the total text below both use getProEvaluationTotal.
        mAdapter.setTotalNum(bean.getProEvaluationTotal());
        mAdapter.setData(pieList);
        // This is called only after the adapter has been given the new data.
        issueList.setStartCheck(true);

        tvTotalIssueNum.setText(String.valueOf(bean.getProEvaluationTotal()));
        // The average comes from getAveProblem and is turned into text by string concatenation.
        tvAveIssueNum.setText(bean.getAveProblem() + "");
    }

    @Override
    protected void initViewConfig() {

    }

    @Override
    public void refreshView() {

    }
}
