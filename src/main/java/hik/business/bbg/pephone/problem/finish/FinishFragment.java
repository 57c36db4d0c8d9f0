/*
 * Shows a paged, pull-to-refresh list of problems with status Completed for a chosen date range,
 * and opens a detail screen when a row is tapped. Every query goes through the presenter with the
 * current mStartTime, mEndTime and mPage. Results arrive in onGetProblemSuccess or
 * onGetProblemFail, which read mPage to decide between replacing the list and appending to it. The
 * first query uses page 1, refresh and a new date range reset to it, load-more increments it, and
 * a failed later page steps it back.
 */
package hik.business.bbg.pephone.problem.finish;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.Problem;
import hik.business.bbg.pephone.commonlib.dialog.TimeRangeDialog;
import hik.business.bbg.pephone.commonlib.recylerview.BaseRecyclerViewAdapter;
import hik.business.bbg.pephone.commonlib.widget.loading.SwipeMenuRecyclerLoadMoreView;
import hik.business.bbg.pephone.mvp.MVPBaseFragment;
import hik.business.bbg.pephone.problem.enums.ProblemStatus;
import hik.business.bbg.pephone.problem.finish.detail.FinishDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class FinishFragment extends MVPBaseFragment<FinishContract.View, FinishPresenter>
        implements FinishContract.View {


    private TextView tvEmpty;
    private ImageView ivEmpty;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRecyclerView recyclerView;
    private TextView tvTime;
    /**
     * The selected range as calendars; both start at today and are rewritten by the date dialog,
     * which is preset from them when it is first built.
     */
    private Calendar cStart;
    private Calendar cEnd;
    /**
     * Formats days as year-month-day strings, which are both sent to the presenter and shown in
     * tvTime.
     */
    private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private String mStartTime;
    private String mEndTime;
    /**
     * 1-based page of the latest request; the callbacks read it to tell a first page from a later
     * one, so it must be set before each request.
     */
    private int mPage = 1;
    private int mPageSize = 20;
    private FinishAdapter mAdapter;
    /**
     * Built on the first tap and reused, so later taps reopen the same dialog with the same OK
     * listener.
     */
    private TimeRangeDialog timeRangePickDialog;

    @Override
    protected int getLayoutRes() {
        return R.layout.bbg_pephone_reforming_finish_fragment;
    }

    @Override
    protected void initView(View root) {
        ivEmpty = root.findViewById(R.id.ivEmpty);
        ivEmpty.setVisibility(View.GONE);
        tvEmpty = root.findViewById(R.id.tvEmpty);
        swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        recyclerView.setLoadMoreView(new SwipeMenuRecyclerLoadMoreView(getActivity()));
        recyclerView.setLoadMoreListener(loadMoreListener);
        recyclerView.setOnItemClickListener(swipeItemClickListener);
        mAdapter = new FinishAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);
        // The default range is today only: start and end both get today's formatted date.
        cStart = Calendar.getInstance();
        cEnd = Calendar.getInstance();
        mStartTime = mFormat.format(cStart.getTime());
        mEndTime = mStartTime;
        tvTime = root.findViewById(R.id.tvTime);
        tvTime.setText(getString(R.string.bbg_pephone_problem_query_time_format, mStartTime, mEndTime));
        tvTime.setOnClickListener(onClickListener);
        // setRefreshing(true) shows the spinner without calling the refresh listener, so the first
        // fetch is started directly below.
        swipeRefreshLayout.setRefreshing(true);
        mPresenter.getProblemList(mStartTime, mEndTime, mPage, mPageSize, ProblemStatus.Completed);
    }

    /**
     * Pull-to-refresh restarts at page 1, so the success callback replaces the list instead of
     * appending to it.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = () -> {
        mPage = 1;
        mPresenter.getProblemList(mStartTime, mEndTime, mPage, mPageSize, ProblemStatus.Completed);
    };

    /**
     * The page is advanced before the request; if that request fails, onGetProblemFail steps it
     * back, so a failed page 3 leaves mPage at 2 for the next attempt.
     */
    private SwipeRecyclerView.LoadMoreListener loadMoreListener = () -> {
        mPage++;
        mPresenter.getProblemList(mStartTime, mEndTime, mPage, mPageSize, ProblemStatus.Completed);
    };

    /**
     * Opens the detail screen for the tapped row, passing that problem's uuid as the
     * KEY_PROBLEM_UUID extra.
     */
    private OnItemClickListener swipeItemClickListener = (view, position) -> {
        Problem problem = mAdapter.getItem(position);
        Intent intent = new Intent(mActivity, FinishDetailActivity.class);
        intent.putExtra("KEY_PROBLEM_UUID", problem.getProblemUuid());
        goTo(intent);
    };

    private View.OnClickListener onClickListener = v -> {
        if (v == tvTime) {
            // The pickers are preset from cStart and cEnd only when the dialog is created; later
            // opens show whatever the dialog last held.
            if (timeRangePickDialog == null) {
                timeRangePickDialog = new TimeRangeDialog(mActivity);
                timeRangePickDialog.show();
                // Calendar months are 0-based and the dialog's are 1-based, hence +1 here and -1
                // in the listener: Calendar's 0 is shown as month 1.
                timeRangePickDialog.setData(cStart.get(Calendar.YEAR), cStart.get(Calendar.MONTH) + 1, cStart.get(Calendar.DAY_OF_MONTH), cEnd.get(Calendar.YEAR), cEnd.get(Calendar.MONTH) + 1, cEnd.get(Calendar.DAY_OF_MONTH));
                timeRangePickDialog.setOnOkClickListener((startYear, startMonth, startDay, endYear, endMonth, endDay) -> {
                    cStart.set(startYear, startMonth - 1, startDay);
                    cEnd.set(endYear, endMonth - 1, endDay);
                    mStartTime = mFormat.format(cStart.getTime());
                    mEndTime = mFormat.format(cEnd.getTime());
                    tvTime.setText(getString(R.string.bbg_pephone_problem_query_time_format, mStartTime, mEndTime));
                    timeRangePickDialog.dismiss();
                    // A new range shows the spinner and reloads from page 1, so the current list
                    // is replaced rather than extended.
                    swipeRefreshLayout.setRefreshing(true);
                    mPage = 1;
                    mPresenter.getProblemList(mStartTime, mEndTime, mPage, mPageSize, ProblemStatus.Completed);
                });
            }
            timeRangePickDialog.show();
        }
    };

    @Override
    public void onGetProblemSuccess(List<Problem> problems, boolean hasMore) {
        swipeRefreshLayout.setRefreshing(false);
        // A first page replaces the adapter contents and shows the empty views only when it has no
        // rows; a later page appends and always hides them.
        if (mPage == 1) {
            tvEmpty.setVisibility(problems.isEmpty() ? View.VISIBLE : View.GONE);
            ivEmpty.setVisibility(problems.isEmpty() ? View.VISIBLE : View.GONE);
            mAdapter.clear();
            mAdapter.addAll(problems);
            // loadMoreFinish takes dataEmpty and hasMore; for example, 0 rows with hasMore false
            // marks the list as empty with nothing further to load.
            recyclerView.loadMoreFinish(problems.isEmpty(), hasMore);
        } else {
            ivEmpty.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.GONE);
            mAdapter.addAll(problems);
            recyclerView.loadMoreFinish(false, hasMore);
        }
        // One full rebind after either branch also reapplies the row margins, since only position
        // 0 gets a top margin.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetProblemFail(String errorMsg) {
        swipeRefreshLayout.setRefreshing(false);
        // A failed later page undoes the increment from loadMoreListener and leaves load-more
        // enabled for a retry. A failed first page empties the list but leaves the empty views as
        // they were.
        if (mPage > 1) {
            mPage--;
            recyclerView.loadMoreFinish(false, true);
        } else {
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
        }
        toastError(errorMsg);
    }


    /**
     * Binds Problem rows; item storage, getItem, clear and addAll come from
     * BaseRecyclerViewAdapter.
     */
    static class FinishAdapter extends BaseRecyclerViewAdapter<Problem, FinishVH> {


        /**
         * 15 dp converted to pixels once, when the class loads; it is used as the top margin of
         * the first row.
         */
        private static final int DP_15_TO_PX = SizeUtils.dp2px(15);

        FinishAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public FinishVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.bbg_pephone_problem_item, parent, false);
            return new FinishVH(v);
        }

        @Override
        public void onBindViewHolder(@NonNull FinishVH holder, int position) {
            Problem problem = getItem(position);
            holder.tvItemName.setText(problem.getEvaluateItem());
            holder.tvCheckerName.setText(mContext.getString(R.string.bbg_pephone_problem_checker, problem.getAuditorName()));
            // The reformer line is hidden when getIsReform returns 0 and shown for any other
            // value.
            holder.tvReformerName.setVisibility(problem.getIsReform() == 0 ? View.GONE : View.VISIBLE);
            holder.tvReformerName.setText(mContext.getString(R.string.bbg_pephone_problem_reformer, problem.getReformerName()));
            holder.tvTime.setText(mContext.getString(R.string.bbg_pephone_problem_time, problem.getEvaluateTime()));
            holder.tvScore.setText(mContext.getString(R.string.bbg_pephone_problem_score, problem.getScore()));

            // Both branches set the margins because rows are recycled; a holder that once showed
            // position 0 would otherwise keep the top margin at another position.
            if(position==0){
                ((RecyclerView.LayoutParams) holder.root.getLayoutParams()).setMargins(0, DP_15_TO_PX, 0, 0);
            }else{
                ((RecyclerView.LayoutParams) holder.root.getLayoutParams()).setMargins(0, 0, 0, 0);
            }
        }
    }

    /**
     * Caches the row's views; the RecyclerView.LayoutParams cast in onBindViewHolder holds only if
     * R.id.root is the item's top-level view.
     */
    static class FinishVH extends RecyclerView.ViewHolder {
        TextView tvItemName;
        TextView tvCheckerName;
        TextView tvReformerName;
        TextView tvTime;
        TextView tvScore;
        View root;

        public FinishVH(@NonNull View itemView) {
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
