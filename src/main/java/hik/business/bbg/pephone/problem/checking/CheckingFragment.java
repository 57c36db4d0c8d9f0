/*
 * Shows a paged, pull-to-refresh list of problems and opens a detail screen for a tapped row.
 * Every fetch goes through the presenter with page size 20 and type 2, and the answer comes back
 * through onGetProblemSuccess or onGetProblemFail. The page counter mPage is shared by all these
 * paths: refresh, first load and a result from the detail screen reset it to 1, load-more raises
 * it before asking, and the callbacks read it to choose between replacing and appending rows.
 */
package hik.business.bbg.pephone.problem.checking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.OnItemClickListener;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.Problem;
import hik.business.bbg.pephone.commonlib.recylerview.BaseRecyclerViewAdapter;
import hik.business.bbg.pephone.commonlib.widget.loading.SwipeMenuRecyclerLoadMoreView;
import hik.business.bbg.pephone.mvp.MVPBaseFragment;
import hik.business.bbg.pephone.problem.checking.detail.CheckingDetailActivity;

import java.util.List;

public class CheckingFragment extends MVPBaseFragment<CheckingContract.View, CheckingPresenter> implements CheckingContract.View {
    /**
     * Request code for the detail screen; onActivityResult reloads only when this code comes back
     * with RESULT_OK.
     */
    public static final int REQ_DETAIL = 101;
    private ImageView ivEmpty;

    private TextView tvEmpty;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRecyclerView recyclerView;

    private CheckingAdapter mAdapter;

    /**
     * Page last requested, counted from 1; the callbacks read it to tell the first page from
     * appended ones, so it must be set before each request.
     */
    private int mPage = 1;
    private int mPageSize = 20;
    /**
     * Taps open the detail screen with the row's problem uuid under the extra key KEY_PROBLEM_UUID
     * and wait for a result.
     */
    private OnItemClickListener swipeItemClickListener = (view, position) -> {
        Problem problem = mAdapter.getItem(position);
        Intent intent = new Intent(mActivity, CheckingDetailActivity.class);
        intent.putExtra("KEY_PROBLEM_UUID", problem.getProblemUuid());
        goForResult(intent, REQ_DETAIL);
    };

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = () -> {
        mPage = 1;
        mPresenter.getProblemList(mPage, mPageSize, 2);
    };

    /**
     * The counter is raised before the request; if the request fails, onGetProblemFail lowers it
     * again so the next load-more asks for the same page.
     */
    private SwipeRecyclerView.LoadMoreListener loadMoreListener = () -> {
        mPage++;
        mPresenter.getProblemList(mPage, mPageSize, 2);
    };

    @Override
    protected int getLayoutRes() {
        return R.layout.bbg_pephone_reforming_checking_fragment;
    }

    @Override
    protected void initView(View view) {
        ivEmpty = view.findViewById(R.id.ivEmpty);
        ivEmpty.setVisibility(View.GONE);
        tvEmpty = view.findViewById(R.id.tvEmpty);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        recyclerView.setLoadMoreView(new SwipeMenuRecyclerLoadMoreView(getActivity()));
        recyclerView.setLoadMoreListener(loadMoreListener);
        recyclerView.setOnItemClickListener(swipeItemClickListener);
        mAdapter = new CheckingAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);

        // Shows the spinner for the first load, since no pull gesture started it; mPage is still 1
        // here.
        swipeRefreshLayout.setRefreshing(true);
        mPresenter.getProblemList(mPage, mPageSize, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // A confirmed result from the detail screen reloads from page 1 with the spinner shown,
        // replacing all rows.
        if (requestCode == REQ_DETAIL) {
            swipeRefreshLayout.setRefreshing(true);
            mPage = 1;
            mPresenter.getProblemList(mPage, mPageSize, 2);
        }
    }

    @Override
    public void onGetProblemSuccess(List<Problem> problemList, boolean hasMore) {
        swipeRefreshLayout.setRefreshing(false);
        // The first page replaces the rows and decides the empty views; passing
        // problemList.isEmpty() as the first flag tells the list when there is no data at all.
        if (mPage == 1) {
            tvEmpty.setVisibility(problemList.isEmpty() ? View.VISIBLE : View.GONE);
            ivEmpty.setVisibility(problemList.isEmpty() ? View.VISIBLE : View.GONE);
            mAdapter.clear();
            mAdapter.addAll(problemList);
            recyclerView.loadMoreFinish(problemList.isEmpty(), hasMore);
            mAdapter.notifyDataSetChanged();
        } else {
            // Later pages only append and never show the empty views, even when they bring no
            // rows.
            ivEmpty.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.GONE);
            mAdapter.addAll(problemList);
            recyclerView.loadMoreFinish(false, hasMore);
            // With 20 rows already shown and 20 new ones, the count is 40 and start is 20. The
            // clamp keeps start from going negative.
            int start = mAdapter.getItemCount() - problemList.size();
            if (start < 0) {
                start = 0;
            }
            mAdapter.notifyItemRangeInserted(start, problemList.size());
        }
    }

    @Override
    public void onGetProblemFail(String error) {
        swipeRefreshLayout.setRefreshing(false);
        // A failed later page rolls mPage back and keeps the footer able to load more, so the user
        // can retry; a failed first page empties the list, though the empty views keep their last
        // state.
        if (mPage > 1) {
            mPage--;
            recyclerView.loadMoreFinish(false, true);
        } else {
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
        }
        toastError(error);
    }

    /**
     * Binds each Problem to a card; the checker, reformer, time and score lines are filled in
     * through formatted string resources.
     */
    static class CheckingAdapter extends BaseRecyclerViewAdapter<Problem, ReformingVH> {
        private static final int DP_15_TO_PX = SizeUtils.dp2px(15.0F);
        CheckingAdapter(Context context) {
            super(context);
        }

        @Override
        public ReformingVH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.bbg_pephone_problem_item, parent, false);
            return new ReformingVH(view);
        }

        @Override
        public void onBindViewHolder(ReformingVH holder, int position) {
            Problem problem = getItem(position);
            holder.tvItemName.setText(problem.getEvaluateItem());
            holder.tvCheckerName.setText(mContext.getString(R.string.bbg_pephone_problem_checker, problem.getAuditorName()));
            holder.tvReformerName.setText(mContext.getString(R.string.bbg_pephone_problem_reformer, problem.getReformerName()));
            holder.tvTime.setText(mContext.getString(R.string.bbg_pephone_problem_time, problem.getEvaluateTime()));
            holder.tvScore.setText(mContext.getString(R.string.bbg_pephone_problem_score, problem.getScore()));
            // Only the first row gets a 15dp top margin; the else branch resets it because holders
            // are reused, and a holder bound at position 0 would otherwise carry the margin to
            // other rows.
            if (position == 0) {
                ((RecyclerView.LayoutParams) holder.root.getLayoutParams()).setMargins(0, DP_15_TO_PX, 0, 0);
            } else {
                ((RecyclerView.LayoutParams) holder.root.getLayoutParams()).setMargins(0, 0, 0, 0);
            }
        }
    }

    /**
     * Holds the text fields of one problem card and its root view, whose layout params the adapter
     * edits for the top margin.
     */
    static class ReformingVH extends RecyclerView.ViewHolder {
        TextView tvItemName;
        TextView tvCheckerName;
        TextView tvReformerName;
        TextView tvTime;
        TextView tvScore;
        View root;

        ReformingVH(View itemView) {
            super(itemView);
            tvItemName = itemView.findViewById(R.id.tvItemName);
            tvCheckerName = itemView.findViewById(R.id.tvCheckerName);
            tvReformerName = itemView.findViewById(R.id.tvReformerName);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvScore = itemView.findViewById(R.id.tvScore);
            root = itemView.findViewById(R.id.root);
        }
    }
}
