/*
 * Shows a paged list of tasks created in a chosen date range, which defaults to today, and opens a
 * task's sub-task list when a row is tapped. initView wires up pull-to-refresh, load-more and the
 * date picker, and each of them calls the presenter with the page number held in mPage. The
 * presenter answers through onGetTaskListSuccess or onGetTaskListFail. Those callbacks use mPage
 * to decide whether to replace the list (page 1) or append to it. When a later page fails or comes
 * back null, they step mPage back, so the next load-more asks for the same page again.
 */
package hik.business.bbg.pephone.task;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import hik.business.bbg.pephone.PatrolConstants;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.TaskListBean;
import hik.business.bbg.pephone.commonlib.dialog.TimeRangeDialog;
import hik.business.bbg.pephone.commonlib.utils.DateUtils;
import hik.business.bbg.pephone.commonlib.widget.loading.SwipeMenuRecyclerLoadMoreView;
import hik.business.bbg.pephone.mvp.MVPBaseFragment;
import hik.business.bbg.pephone.task.subtask.SubTaskListActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 任务列表
 */
public class TaskFragment extends MVPBaseFragment<TaskContract.View, TaskPresenter> implements TaskContract.View {
    /**
     * Page size sent with every request from this screen.
     */
    public static final int PER_PAGE_NUMBER = 20;
    private SwipeRecyclerView swipeMenuRecyclerView;
    private SwipeMenuRecyclerLoadMoreView loadMoreView;
    private TaskListAdapter mAdapter;
    private ImageView ivEmpty;
    private TextView tvEmpty;
    /**
     * Formats calStart and calEnd as the date-only strings that the presenter extends to full
     * timestamps.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
    SwipeRefreshLayout swipeRefreshLayout;
    TextView tvTime;
    TimeRangeDialog timeRangePickDialog;
    Calendar calStart;
    Calendar calEnd;
    String mStartTime;
    String mEndTime;
    /**
     * The 1-based page being requested: refresh and a date change reset it to 1, load-more
     * increments it, and a failed later page decrements it.
     */
    int mPage = 1;
    /**
     * mStatus and mTaskName are passed as searchType and cond; this class never reassigns either,
     * so requests always send their initial values.
     */
    int mStatus = 0;
    String mTaskName = "";

    @Override
    protected int getLayoutRes() {
        return R.layout.bbg_pephone_task_fragment;
    }

    @Override
    protected void initView(View view) {
        setTransparentStatusbar(view.findViewById(R.id.toolBar),
                super.getColor(PatrolConstants.COLOR_TITLE_BAR));

        view.findViewById(R.id.ivLeft).setOnClickListener(v -> getActivity().finish());

        TextView tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.pephone_imagetask);
        tvTitle.setTypeface(tvTitle.getTypeface(), Typeface.BOLD);

        ivEmpty = view.findViewById(R.id.ivEmpty);
        ivEmpty.setVisibility(View.GONE);

        tvEmpty = view.findViewById(R.id.tvEmpty);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh restarts at page 1 and passes literals that match the initial mStatus
        // and mTaskName.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            mPage = 1;
            mPresenter.getTaskList(mPage, PER_PAGE_NUMBER, mStartTime, mEndTime, 0, "");
        });

        //列表配置
        swipeMenuRecyclerView = view.findViewById(R.id.swipeMenuRecyclerView);
        loadMoreView = new SwipeMenuRecyclerLoadMoreView(getActivity());
        swipeMenuRecyclerView.setLoadMoreView(loadMoreView);
        // The same loadMoreView serves as the load-more indicator and as a footer;
        // onGetTaskListSuccess detaches or reattaches it depending on whether the first page
        // reports more data.
        swipeMenuRecyclerView.addFooterView(loadMoreView);
        swipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // position indexes the adapter's list; the tapped task's name, formatted creation time and
        // sub-task list go to SubTaskListActivity as extras.
        swipeMenuRecyclerView.setOnItemClickListener((itemView, position) -> {
            TaskListBean taskListBean = mAdapter.getItem(position);
            Intent mIntent = new Intent(mActivity, SubTaskListActivity.class);
            mIntent.putExtra("key_title", taskListBean.getName());
            mIntent.putExtra("key_sub_title", DateUtils.formatTime(taskListBean.getCreateTime(),TaskListAdapter.SERVER_DATE_FORMAT));
            mIntent.putParcelableArrayListExtra("key_sub_list", taskListBean.getSubTaskList());
            startActivity(mIntent);
        });

        // Load-more advances mPage before the request; the callbacks roll it back if that page
        // fails, so a retry asks for the same page.
        swipeMenuRecyclerView.setLoadMoreListener(() -> {
            mPage++;
            mPresenter.getTaskList(mPage, PER_PAGE_NUMBER, mStartTime, mEndTime, mStatus, mTaskName);
        });

        //首次刷新
        mAdapter = new TaskListAdapter(getActivity());
        swipeMenuRecyclerView.setAdapter(mAdapter);
        // Both ends of the default range are today, so the first request covers today's tasks from
        // 00:00:00 to 23:59:59.
        calStart = Calendar.getInstance();
        calEnd = Calendar.getInstance();
        mStartTime = dateFormat.format(calStart.getTime());
        mEndTime = dateFormat.format(calEnd.getTime());
        tvTime = view.findViewById(R.id.tvTime);
        tvTime.setText(getString(R.string.bbg_pephone_time_start_end, mStartTime, mEndTime));
        tvTime.setOnClickListener(onClickListener);
        // The spinner is started by hand because no swipe starts this first load; both callbacks
        // stop it.
        swipeRefreshLayout.setRefreshing(true);
        mPresenter.getTaskList(mPage, PER_PAGE_NUMBER, mStartTime, mEndTime, mStatus, mTaskName);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == tvTime) {//时间筛选
                // The dialog and its OK listener are created once; later taps show the same dialog
                // again.
                if (timeRangePickDialog == null) {
                    timeRangePickDialog = new TimeRangeDialog(mActivity);
                    timeRangePickDialog.show();
                    // TimeRangeDialog takes 1-based months while Calendar months start at 0, hence
                    // the +1 here and the -1 in the listener; for example, March is Calendar.MONTH
                    // 2 and is passed as 3.
                    timeRangePickDialog.setData(calStart.get(Calendar.YEAR), calStart.get(Calendar.MONTH) + 1, calStart.get(Calendar.DAY_OF_MONTH),
                            calEnd.get(Calendar.YEAR), calEnd.get(Calendar.MONTH) + 1, calEnd.get(Calendar.DAY_OF_MONTH));
                    timeRangePickDialog.setOnOkClickListener((startYear, startMonth, startDay, endYear, endMonth, endDay) -> {
                        // Calendar.set keeps the existing time of day; only the formatted dates
                        // reach the request.
                        calStart.set(startYear, startMonth - 1, startDay);
                        calEnd.set(endYear, endMonth - 1, endDay);
                        mStartTime = dateFormat.format(calStart.getTime());
                        mEndTime = dateFormat.format(calEnd.getTime());
                        tvTime.setText(getString(R.string.bbg_pephone_time_start_end, mStartTime, mEndTime));
                        timeRangePickDialog.dismiss();
                        swipeRefreshLayout.setRefreshing(true);
                        // A new range restarts paging at page 1, so onGetTaskListSuccess replaces
                        // the list instead of appending to it.
                        mPage = 1;
                        mPresenter.getTaskList(mPage, PER_PAGE_NUMBER, mStartTime, mEndTime, mStatus, mTaskName);

                    });
                }
                timeRangePickDialog.show();
            }
        }
    };

    @Override
    public void onGetTaskListSuccess(List<TaskListBean> taskListBeanList, boolean hasMore) {
        swipeRefreshLayout.setRefreshing(false);
        // A null list on page 1 empties the screen; on a later page it undoes the mPage increment
        // so the next load-more requests that page again.
        if (taskListBeanList == null) {
            if (mPage == 1) {
                mAdapter.clear();
                mAdapter.notifyDataSetChanged();
                tvEmpty.setVisibility(View.VISIBLE);
                ivEmpty.setVisibility(View.VISIBLE);
            } else {
                mPage = mPage - 1;
                swipeMenuRecyclerView.loadMoreFinish(false, hasMore);
            }
            return;
        }
        // Page 1 replaces the adapter contents and shows the empty views only when the list is
        // empty; for example, 0 items with hasMore false gives the empty image and text and no
        // load-more footer.
        if (mPage == 1) {
            mAdapter.reset(taskListBeanList);
            tvEmpty.setVisibility(taskListBeanList.isEmpty() ? View.VISIBLE : View.GONE);
            ivEmpty.setVisibility(taskListBeanList.isEmpty() ? View.VISIBLE : View.GONE);
            if (!hasMore) {
                swipeMenuRecyclerView.setLoadMoreView(null);
            } else {
                swipeMenuRecyclerView.setLoadMoreView(loadMoreView);
            }
            // Tells the recycler whether this page was empty and whether more pages follow, which
            // controls further load-more callbacks.
            swipeMenuRecyclerView.loadMoreFinish(taskListBeanList.isEmpty(), hasMore);
        } else {
            ivEmpty.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.GONE);
            mAdapter.addAll(taskListBeanList);
            swipeMenuRecyclerView.loadMoreFinish(false, hasMore);
            // addAll has already appended, so the inserted range starts at the new count minus the
            // page size; for example, 20 existing items plus 20 new gives 40, and positions 20 to
            // 39 are notified.
            mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - taskListBeanList.size(), taskListBeanList.size());
        }
    }

    @Override
    public void onGetTaskListFail(String message) {
        swipeRefreshLayout.setRefreshing(false);
        // A failure on a later page rolls mPage back to the last loaded page, while a failure on
        // page 1 is reported as empty with no more data; in both cases the message is toasted.
        if (mPage > 1) {
            mPage = mPage - 1;
            swipeMenuRecyclerView.loadMoreFinish(false, false);
        } else {
            swipeMenuRecyclerView.loadMoreFinish(true, false);
        }
        toastShort(message);

    }
}
