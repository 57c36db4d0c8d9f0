/*
 * Shows the paged list of video inspection tasks with a date-range filter, a status filter and a
 * search entry, each opened as a child fragment over the list. Every load goes through the
 * presenter's getTaskList and returns through onGetTaskListSuccess or onGetTaskListFail. mPageNo
 * is the shared page cursor: it starts at 1, is reset to 1 by pull-to-refresh and by filter
 * changes, and is pre-incremented by load-more. mStartDate, mEndDate and mTaskState feed every
 * request and are pushed into the search result fragment once it exists.
 */
package hik.business.bbg.pephone.videotask.tasklist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.VideoTaskListBean;
import hik.business.bbg.pephone.commonlib.utils.EbgDrawableUtils;
import hik.business.bbg.pephone.commonui.EmptyContainer;
import hik.business.bbg.pephone.commonui.PulldownSelectFragment;
import hik.business.bbg.pephone.commonui.VerticalCalendarFragment;
import hik.business.bbg.pephone.mvp.MVPBaseFragment;
import hik.business.bbg.pephone.search.SearchDisplayFragment;
import hik.business.bbg.pephone.search.SimpleSearchHistoryImpl;
import hik.business.bbg.pephone.videotask.entitylist.VideoTaskEntityListActivity;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 视频巡查任务list fragment
 */
public class VideoTaskFragment extends MVPBaseFragment<VideoTaskContract.View, VideoTaskPresenter> implements VideoTaskContract.View {

    //***common ui***
    SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRecyclerView recyclerView;
    private EmptyContainer emptyContainer;
    private VideoTaskAdapter mTaskAdapter;
    //***searchview***
    View searchView;

    //***date***
    TextView tvDate;
    /**
     * Created on the first date tap and kept afterwards, so its confirm listener is registered
     * only that once.
     */
    VerticalCalendarFragment mCalendarFragment;
    //***state***
    TextView tvState;
    PulldownSelectFragment<Integer> mVideoTaskStateFragment;
    //***search***
    SearchDisplayFragment mSearchDisplayFragment;
    /**
     * Stays null until the search view is first tapped, which is why the filter listeners check it
     * before pushing new dates or status.
     */
    VideoTaskSearchResultFragment mSearchResultFragment;

    //***logic***
    //date
    String mStartDate;
    /**
     * Both range ends are held as yyyy/MM/dd strings, the pattern the presenter parses, so a
     * change to the format here must be matched there.
     */
    String mEndDate;
    //page
    int mPageNo = 1;
    /**
     * Each request asks for 20 rows; the presenter derives hasMore by comparing page number times
     * this size with the server total.
     */
    private static final int PAGE_SIZE = 20;
    //state (null=全部  1=进行中  2=已完成  3=已过期)
    Integer mTaskState = null;
    //日期format
    SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);

    @Override
    protected int getLayoutRes() {
        return R.layout.pephone_videotask_frg;
    }

    @Override
    protected void initView(View view) {
        //***actionbar***
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.pephone_videotask);
        tvTitle.setTypeface(tvTitle.getTypeface(), Typeface.BOLD);
        // The back icon finishes the host activity rather than popping this fragment.
        view.findViewById(R.id.ivLeft).setOnClickListener(v -> getActivity().finish());
        //***content***
        //search
        TextView tvSearch = view.findViewById(R.id.tvSearch);
        tvSearch.setText("搜索任务名称");
        searchView = view.findViewById(R.id.viewSearch);
        searchView.setOnClickListener(onClickListener);
        //date
        tvDate = view.findViewById(R.id.tvDate);
        tvDate.setOnClickListener(onClickListener);
        Calendar calendar = Calendar.getInstance();
        mEndDate = yyyyMMdd.format(calendar.getTime());
        // The default range runs from three months before today to today; Calendar.add clamps the
        // day, so the 31st maps to the last day of a shorter month.
        calendar.add(Calendar.MONTH, -3);
        mStartDate = yyyyMMdd.format(calendar.getTime());
        tvDate.setText(getString(R.string.pephone_videotask_date, mStartDate, mEndDate));
        //state
        tvState = view.findViewById(R.id.tvState);
        tvState.setOnClickListener(onClickListener);

        //***list***
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        mTaskAdapter = new VideoTaskAdapter(mActivity);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        recyclerView.setLoadMoreListener(loadMoreListener);
        recyclerView.setOnItemClickListener(swipeMenuItemClickListener);
        recyclerView.setAdapter(mTaskAdapter);
        // The empty placeholder starts hidden and is shown only when a first page comes back
        // empty.
        emptyContainer = new EmptyContainer(view.findViewById(R.id.emptyContainer));
        emptyContainer.setText("暂无巡查任务");
        emptyContainer.setImage(R.mipmap.pephone_no_data2);
        emptyContainer.hide();
        // The spinner is switched on by hand because this first load is not started by a pull
        // gesture; both result callbacks switch it off.
        swipeRefreshLayout.setRefreshing(true);
        mPresenter.getTaskList(mPageNo, PAGE_SIZE, mStartDate, mEndDate, "", mTaskState);
    }

    @Override
    public void onGetTaskListSuccess(@NonNull List<VideoTaskListBean> videoTaskListBeans, boolean hasMore) {
        swipeRefreshLayout.setRefreshing(false);
        // Page 1 replaces the adapter data and decides the empty state; later pages append and
        // hide the placeholder.
        if (mPageNo == 1) {//first page
            mTaskAdapter.reset(videoTaskListBeans);
            // The first argument tells the load-more footer the data is empty; hasMore keeps or
            // ends further loading.
            recyclerView.loadMoreFinish(videoTaskListBeans.isEmpty(), hasMore);
            emptyContainer.show(videoTaskListBeans.isEmpty());
        } else {//others
            mTaskAdapter.addAll(videoTaskListBeans);
            mTaskAdapter.notifyDataSetChanged();
            recyclerView.loadMoreFinish(false, hasMore);
            emptyContainer.hide();
        }
    }

    @Override
    public void onGetTaskListFail(String message) {
        swipeRefreshLayout.setRefreshing(false);
        toastError(message);
        // Only a failed later page is rolled back. If load-more raised mPageNo to 3 and the call
        // fails, mPageNo returns to 2 and the footer stays active, so the next scroll asks for
        // page 3 again. A failed first page keeps the rows already shown.
        if (mPageNo > 1) {
            mPageNo--;
            recyclerView.loadMoreFinish(false, true);
        }
    }

    /**
     * One listener serves the date, status and search views, branching on which view was clicked.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @SuppressLint("ResourceType")
        @Override
        public void onClick(View v) {
            if (v == tvDate) {//***************date fragment
                // The picker is built and attached once; later taps only toggle it.
                if (mCalendarFragment == null) {
                    mCalendarFragment = new VerticalCalendarFragment();
                    mCalendarFragment.add(R.id.frameLayout, getChildFragmentManager());
                    mCalendarFragment.setOnDateSelectedConfirmListener((firstDay, lastDay) -> {
                        mStartDate = yyyyMMdd.format(firstDay.getDate());
                        mEndDate = yyyyMMdd.format(lastDay.getDate());
                        tvDate.setText(getString(R.string.pephone_videotask_date, mStartDate, mEndDate));
                        tvDate.setCompoundDrawables(null, null, EbgDrawableUtils.getDrawable(mActivity, R.mipmap.pephone_arrow_down), null);
                        mCalendarFragment.hide(getChildFragmentManager());
                        swipeRefreshLayout.setRefreshing(true);
                        //search item
                        if (mSearchResultFragment != null) {//刷新搜索页
                            // The search result fragment keeps its own copy of the range, so it is
                            // updated here to stay in step with the main list.
                            mSearchResultFragment.setDate(mStartDate, mEndDate);
                        }
                        //list item
                        swipeRefreshLayout.setRefreshing(true);
                        // mPageNo is set to 1 inside the call, so a filter change restarts paging
                        // and the success handler replaces the rows instead of appending.
                        mPresenter.getTaskList(mPageNo = 1, PAGE_SIZE, mStartDate, mEndDate, "", mTaskState);
                    });
                }
                // The arrow drawable tracks the picker: up while it is shown, down once it is
                // hidden.
                if (mCalendarFragment.isVisible()) {
                    tvDate.setCompoundDrawables(null, null, EbgDrawableUtils.getDrawable(mActivity, R.mipmap.pephone_arrow_down), null);
                    mCalendarFragment.hide(getChildFragmentManager());
                } else {
                    tvDate.setCompoundDrawables(null, null, EbgDrawableUtils.getDrawable(mActivity, R.mipmap.pephone_arrow_up), null);
                    mCalendarFragment.show(getChildFragmentManager());
                }
            } else if (v == tvState) {//***************state fragment
                if (mVideoTaskStateFragment == null) {
                    mVideoTaskStateFragment = new PulldownSelectFragment<>();
                    // Labels and values are matched by index, so the first label yields null,
                    // meaning all statuses, and the next three yield 1, 2 and 3.
                    mVideoTaskStateFragment.setShowString(
                            Arrays.asList("全部", "进行中", "已完成", "已过期"),//Show String
                            Arrays.asList(null, 1, 2, 3));//Bean
                    mVideoTaskStateFragment.add(R.id.frameLayout, getChildFragmentManager());
                    mVideoTaskStateFragment.setListener((result, showText) -> {
                        // The picked value becomes the status filter for every later request,
                        // including refresh and load-more.
                        mTaskState = result;
                        tvState.setText(showText);
                        tvState.setCompoundDrawables(null, null, EbgDrawableUtils.getDrawable(mActivity, R.mipmap.pephone_arrow_down), null);
                        mVideoTaskStateFragment.hide(getChildFragmentManager());
                        swipeRefreshLayout.setRefreshing(true);
                        //search item
                        if (mSearchResultFragment != null) {//刷新搜索页
                            mSearchResultFragment.setState(mTaskState);
                        }
                        //list item
                        swipeRefreshLayout.setRefreshing(true);
                        mPresenter.getTaskList(mPageNo = 1, PAGE_SIZE, mStartDate, mEndDate, "", mTaskState);
                    });
                }
                if (mVideoTaskStateFragment.isVisible()) {
                    tvState.setCompoundDrawables(null, null, EbgDrawableUtils.getDrawable(mActivity, R.mipmap.pephone_arrow_down), null);
                    mVideoTaskStateFragment.hide(getChildFragmentManager());
                } else {
                    tvState.setCompoundDrawables(null, null, EbgDrawableUtils.getDrawable(mActivity, R.mipmap.pephone_arrow_up), null);
                    mVideoTaskStateFragment.show(getChildFragmentManager());
                }
            } else if (v == searchView) {//***************search fragment
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                // The search screen and its result fragment are created once, seeded with the
                // current filters and added to the root container; later taps reuse them and only
                // show the search screen again.
                if (mSearchDisplayFragment == null) {//第一次进入
                    mSearchDisplayFragment = new SearchDisplayFragment();
                    mSearchDisplayFragment.setSearchHistoryInterface(new SimpleSearchHistoryImpl("VideoTask"));
                    mSearchDisplayFragment.setSearchHint("搜索任务名称");
                    mSearchResultFragment = new VideoTaskSearchResultFragment();
                    mSearchResultFragment.setDate(mStartDate, mEndDate);
                    mSearchResultFragment.setState(mTaskState);
                    mSearchDisplayFragment.setSearchResultFragment(mSearchResultFragment);
                    transaction.add(R.id.root, mSearchDisplayFragment);
                }
                // Each show slides the search screen in from the bottom; no exit animation is set.
                transaction.setCustomAnimations(R.anim.pephone_in_from_bottom_to_top, 0)
                        .show(mSearchDisplayFragment)
                        .commit();
            }
        }
    };

    //***************点击事件，主页点击某一巡查任务后，跳转task entity list(巡查任务详情)***************
    private OnItemClickListener swipeMenuItemClickListener = (view, adapterPosition) -> {
        // A task whose enabled flag is false only raises a not-started toast; any other task opens
        // the entity list with the bean passed as the KEY_TASK_BEAN extra.
        VideoTaskListBean taskBean = mTaskAdapter.getItem(adapterPosition);
        if (taskBean != null) {
            if (taskBean.isEnableStatus()) {
                Intent intent = new Intent(mActivity, VideoTaskEntityListActivity.class);
                intent.putExtra("KEY_TASK_BEAN", taskBean);
                goTo(intent);
            } else {
                toastShort("任务未开始");
            }
        }
    };

    //***************下拉刷新/加载更多***************
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A pull restarts from page 1 with the current filters; SwipeRefreshLayout has already
            // shown its spinner for the gesture.
            mPresenter.getTaskList(mPageNo = 1, PAGE_SIZE, mStartDate, mEndDate, "", mTaskState);
        }
    };

    private SwipeRecyclerView.LoadMoreListener loadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The pre-increment both sends and stores the next page number, so after page 2 this
            // requests page 3, which the failure handler can undo.
            mPresenter.getTaskList(++mPageNo, PAGE_SIZE, mStartDate, mEndDate, "", mTaskState);
        }
    };
}
