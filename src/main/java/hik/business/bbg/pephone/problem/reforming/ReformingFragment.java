/*
 * Fragment that lists problems requested with status 1 in a pull-to-refresh, load-more list and
 * opens a problem's detail screen on tap. The current page lives in mPage. Refresh and an OK
 * return from the detail screen reset it to 1, load-more increments it before calling
 * ReformingPresenter, and a failed load-more steps it back. The presenter's callbacks then either
 * replace the adapter's contents (page 1, toggling the empty-state views) or append to them.
 * ReformingAdapter binds each Problem into the problem item layout.
 */
package hik.business.bbg.pephone.problem.reforming;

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
import hik.business.bbg.pephone.problem.reforming.detail.ReformingDetailActivity;

import java.util.List;

public class ReformingFragment extends MVPBaseFragment<ReformingContract.View, ReformingPresenter>
        implements ReformingContract.View {

    /**
     * Request code for the detail screen; onActivityResult reacts only to this code combined with
     * RESULT_OK.
     */
    public static final int REQ_DETAIL = 101;

    public ReformingFragment() {
    }

    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRecyclerView recyclerView;
    private ImageView ivEmpty;
    private TextView tvEmpty;
    /**
     * 1-based page of the latest request; the success and fail callbacks read it to tell a refresh
     * (1) from a load-more (above 1).
     */
    private int mPage = 1;
    /**
     * Sent as the page size with every request; hasMore is computed by the presenter from the
     * server's pageNo, pageSize and total, not from this field.
     */
    private int mPageSize = 20;
    private ReformingAdapter mAdapter;


    @Override
    protected int getLayoutRes() {
        return R.layout.bbg_pephone_reforming_checking_fragment;
    }

    /**
     * Wires up the views and listeners, then shows the refresh spinner and requests page 1 at
     * once, so the first load needs no user gesture.
     */
    @Override
    protected void initView(View rootView) {
        ivEmpty = rootView.findViewById(R.id.ivEmpty);
        ivEmpty.setVisibility(View.GONE);
        tvEmpty = rootView.findViewById(R.id.tvEmpty);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        recyclerView.setLoadMoreView(new SwipeMenuRecyclerLoadMoreView(getActivity()));
        recyclerView.setLoadMoreListener(loadMoreListener);
        recyclerView.setOnItemClickListener(swipeItemClickListener);
        mAdapter = new ReformingAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);
        swipeRefreshLayout.setRefreshing(true);
        mPresenter.getProblemList(mPage, mPageSize, 1);
    }

    /**
     * Opens ReformingDetailActivity for the tapped row with only the problem UUID and waits for a
     * result, so that a change made there can trigger a reload.
     */
    private OnItemClickListener swipeItemClickListener = (view, i) -> {
        Problem item = mAdapter.getItem(i);
        Intent intent = new Intent(mActivity, ReformingDetailActivity.class);
        intent.putExtra("KEY_PROBLEM_UUID", item.getProblemUuid());
        goForResult(intent, REQ_DETAIL);
    };


    /**
     * Pull-to-refresh restarts from page 1; the old rows stay until the result arrives and
     * replaces them.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = () -> {
        mPage = 1;
        mPresenter.getProblemList(mPage, mPageSize, 1);
    };

    /**
     * Advances mPage before the request so the callback sees a page above 1 and appends;
     * onGetProblemFail undoes the step if the request fails.
     */
    private SwipeRecyclerView.LoadMoreListener loadMoreListener = () -> {
        mPage = mPage + 1;
        mPresenter.getProblemList(mPage, mPageSize, 1);
    };

    /**
     * An OK result from the detail screen reloads page 1 with the spinner shown; other result
     * codes and request codes leave the list as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQ_DETAIL:
                swipeRefreshLayout.setRefreshing(true);
                mPage = 1;
                mPresenter.getProblemList(mPage, mPageSize, 1);
                break;
        }
    }

    /**
     * On page 1 the adapter contents are replaced, and the empty-state views show only when the
     * list is empty. Later pages are appended and always hide those views. loadMoreFinish receives
     * the page's emptiness and hasMore, so the list stops offering load-more after the last page.
     */
    @Override
    public void onGetProblemSuccess(List<Problem> problemList, boolean hasMore) {
        swipeRefreshLayout.setRefreshing(false);
        if (mPage == 1) {
            tvEmpty.setVisibility(problemList.isEmpty() ? View.VISIBLE : View.GONE);
            ivEmpty.setVisibility(problemList.isEmpty() ? View.VISIBLE : View.GONE);
            mAdapter.clear();
            mAdapter.addAll(problemList);
            recyclerView.loadMoreFinish(problemList.isEmpty(), hasMore);
        } else {
            ivEmpty.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.GONE);
            mAdapter.addAll(problemList);
            recyclerView.loadMoreFinish(false, hasMore);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A failed load-more rolls mPage back, for example from 3 to 2, so the next scroll retries
     * page 3, and it keeps load-more enabled. A failed refresh empties the list instead. Both
     * paths stop the spinner and show the error.
     */
    @Override
    public void onGetProblemFail(String error) {
        swipeRefreshLayout.setRefreshing(false);
        if (mPage > 1) {// LoadMore
            mPage--;
            recyclerView.loadMoreFinish(false, true);
        } else {// Refresh
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
        }
        toastError(error);
    }

    /**
     * Holds a row's root and text views, looked up once each time a row is inflated.
     */
    static class ReformingVH extends RecyclerView.ViewHolder {
        View root;
        TextView tvItemName;
        TextView tvCheckerName;
        TextView tvReformerName;
        TextView tvTime;
        TextView tvScore;

        public ReformingVH(View itemView) {
            super(itemView);
            tvItemName = itemView.findViewById(R.id.tvItemName);
            tvCheckerName = itemView.findViewById(R.id.tvCheckerName);
            tvReformerName = itemView.findViewById(R.id.tvReformerName);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvScore = itemView.findViewById(R.id.tvScore);
            root = itemView.findViewById(R.id.root);
        }
    }

    static class ReformingAdapter extends BaseRecyclerViewAdapter<Problem, ReformingVH> {

        ReformingAdapter(Context context) {
            super(context);
        }

        /**
         * 15dp converted to pixels once, when the class loads, and used as the first row's top
         * margin.
         */
        private static final int DP_15_TO_PX = SizeUtils.dp2px(15);

        @Override
        public ReformingVH onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.bbg_pephone_problem_item, parent, false);
            return new ReformingVH(v);
        }

        /**
         * Fills a row from its Problem, using formatted string resources for the checker,
         * reformer, time and score. The margin is set in both branches because a holder can be
         * reused at another position and would otherwise keep a stale margin.
         */
        @Override
        public void onBindViewHolder(ReformingVH holder, int position) {
            Problem item = getItem(position);
            holder.tvItemName.setText(item.getEvaluateItem());
            holder.tvCheckerName.setText(mContext.getString(R.string.bbg_pephone_problem_checker, item.getAuditorName()));
            holder.tvReformerName.setText(mContext.getString(R.string.bbg_pephone_problem_reformer, item.getReformerName()));
            holder.tvTime.setText(mContext.getString(R.string.bbg_pephone_problem_time, item.getEvaluateTime()));
            holder.tvScore.setText(mContext.getString(R.string.bbg_pephone_problem_score, item.getScore()));
            // Only the first item gets a top margin
            if (position == 0) {
                ((RecyclerView.LayoutParams) holder.root.getLayoutParams()).setMargins(0, DP_15_TO_PX, 0, 0);
            } else {
                ((RecyclerView.LayoutParams) holder.root.getLayoutParams()).setMargins(0, 0, 0, 0);
            }
        }

    }
}
