/*
 * Shows paged video-task search results in a list with pull-to-refresh, load-more and an empty
 * placeholder. A new search, a refresh and a load-more all go through getTaskList with the filters
 * stored by setDate and setState. getTaskList gets a retrofit asynchronously, turns the dates into
 * the server's format and asks for one page. mPageNo is the shared page state: search and refresh
 * set it to 1, load-more raises it before the request, and a failed load-more lowers it again. The
 * success handler reads mPageNo to decide whether to replace the list or append to it. initView
 * must run before any request, because every callback touches its views.
 */
package hik.business.bbg.pephone.videotask.tasklist;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.OnItemClickListener;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApiV_1_1;
import hik.business.bbg.pephone.bean.Res.ResList;
import hik.business.bbg.pephone.bean.VideoTaskListBean;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.commonui.EmptyContainer;
import hik.business.bbg.pephone.search.SearchDisplayFragment;
import hik.business.bbg.pephone.videotask.entitylist.VideoTaskEntityListActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

/**
 *视频任务列表搜索结果界面
 */
public class VideoTaskSearchResultFragment extends SearchDisplayFragment.SearchResultFragment
{

    /**
     * Current 1-based page. It is read back in the response callbacks, so it must be kept in step
     * with the page that was requested.
     */
    int mPageNo = 1;
    private int mPageSize = 20;

    private String mStartDate;

    private String mEndDate;

    private String mSearchKey;

    /**
     * Null until setState is called; it is passed to the API as is.
     */
    private Integer mTaskState;


    @Override
    public void onSearch(String keyword)
    {
        mSearchKey = keyword;
        // Resetting mPageNo to 1 inside the call makes the success handler replace the list, not
        // append to it.
        getTaskList(mPageNo = 1, mPageSize, mStartDate, mEndDate, mSearchKey, mTaskState);
    }


    SwipeRefreshLayout swipeRefreshLayout;

    VideoTaskAdapter mTaskAdapter;
    SwipeRecyclerView recyclerView;

    EmptyContainer emptyContainer;

    @Override
    protected int getLayoutRes()
    {
        return R.layout.pephone_videotask_frg;
    }

    @Override
    protected void initView(View view)
    {
        // Only the list, the refresh layout and the empty container of this layout are used; the
        // header, search bar and condition bar are hidden.
        view.findViewById(R.id.head).setVisibility(View.GONE);
        view.findViewById(R.id.viewSearch).setVisibility(View.GONE);
        view.findViewById(R.id.viewCondition).setVisibility(View.GONE);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        mTaskAdapter = new VideoTaskAdapter(mActivity);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setLoadMoreListener(loadMoreListener);
        recyclerView.setOnItemClickListener(swipeMenuItemClickListener);
        recyclerView.setAdapter(mTaskAdapter);
        emptyContainer = new EmptyContainer(view.findViewById(R.id.emptyContainer));
        emptyContainer.hide();
    }

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener()
    {
        @Override
        public void onRefresh()
        {
            getTaskList(mPageNo = 1, mPageSize, mStartDate, mEndDate, mSearchKey, mTaskState);
        }
    };

    private SwipeRecyclerView.LoadMoreListener loadMoreListener = new SwipeRecyclerView.LoadMoreListener()
    {
        @Override
        public void onLoadMore()
        {
            // The increment happens before the request; both failure paths undo it, so the next
            // load-more asks for the same page again.
            getTaskList(++mPageNo, mPageSize, mStartDate, mEndDate, mSearchKey, mTaskState);
        }
    };

    private OnItemClickListener swipeMenuItemClickListener = (itemView, position) ->
    {
        // The adapter may return null for a position, and the click is then ignored.
        VideoTaskListBean taskListBean = mTaskAdapter.getItem(position);
        if (taskListBean == null) return;
        Intent intent = new Intent(mActivity, VideoTaskEntityListActivity.class);
        intent.putExtra("KEY_TASK_BEAN", taskListBean);
        startActivity(intent);
    };

    /**
     * Parses the incoming filter dates, which must match this slash pattern to be converted.
     */
    private SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);

    /**
     * Output format for the start date. A date parsed from yyyy/MM/dd falls at midnight, so the
     * time part always comes out as 00:00:00.
     */
    private SimpleDateFormat yyyy_MM_dd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    public void setDate(String startDate, String endDate)
    {
        mStartDate = startDate;
        mEndDate = endDate;
    }

    public void setState(Integer state)
    {
        this.mTaskState = state;
    }

    private void getTaskList(int pageNo, int pageSize, String startDate, String endDate, String keyWord, Integer taskState)
    {
        // A null retrofit stops the spinner, shows a toast and undoes a load-more increment.
        HiServiceManager.getInstance().getPesRetrofit("pes", retrofit ->
        {
            if (retrofit != null)
            {
                // 日期格式转换失败时沿用原始字符串
                String start = startDate;
                try
                {
                    // On a ParseException the raw startDate string is sent unchanged.
                    start = yyyy_MM_dd.format(yyyyMMdd.parse(startDate));
                } catch (ParseException e)
                {
                    e.printStackTrace();
                }
                String end = endDate;
                try
                {
                    // The literal time in the pattern pins the end to the last second of that day,
                    // so tasks from the whole end day are included.
                    end = new SimpleDateFormat("yyyy-MM-dd 23:59:59", Locale.CHINA).format(yyyyMMdd.parse(endDate));
                } catch (ParseException e)
                {
                    e.printStackTrace();
                }
                retrofit.create(PesApiV_1_1.class).getVideoTaskList(pageNo, pageSize, keyWord, taskState, start, end, 0)
                    .enqueue(new BaseCall<ResList<VideoTaskListBean>>()
                {
                    @Override
                    protected void onSuccess(Call<BaseHttpObj<ResList<VideoTaskListBean>>> call, BaseHttpObj<ResList<VideoTaskListBean>> responseBean, ResList<VideoTaskListBean> res)
                    {
                        swipeRefreshLayout.setRefreshing(false);
                        // A null list from the server counts as an empty page.
                        List<VideoTaskListBean> list = res.getList() != null ? res.getList() : new ArrayList<>();
                        // Example: pageNo 2, pageSize 20 and total 35 give 40 >= 35, so there is
                        // no more data. With total 60 it is 40 < 60, and load-more stays enabled.
                        boolean noMoreData = res.getPageNo() * res.getPageSize() >= res.getTotal();
                        // Branches on the field, not on the pageNo argument, so what counts is the
                        // page state when the response arrives.
                        if (mPageNo == 1)
                        {
                            mTaskAdapter.reset(list);
                            // The first argument marks the data as empty and the second tells the
                            // footer whether more pages exist; an empty first page also shows the
                            // placeholder.
                            recyclerView.loadMoreFinish(list.isEmpty(), !noMoreData);
                            emptyContainer.show(list.isEmpty());
                        } else
                        {
                            mTaskAdapter.addAll(list);
                            // An appended page is never reported as empty, so the footer keeps the
                            // list it already has.
                            recyclerView.loadMoreFinish(false, !noMoreData);
                            emptyContainer.hide();
                        }

                    }

                    @Override
                    protected void onError(Call<BaseHttpObj<ResList<VideoTaskListBean>>> call, String errorMessage)
                    {
                        swipeRefreshLayout.setRefreshing(false);
                        // Only a failed load-more is rolled back; a failed first page leaves
                        // mPageNo at 1.
                        if (mPageNo > 1)
                        {
                            mPageNo--;
                            // hasMore is passed as true so the user can pull up again and retry
                            // the page that failed.
                            recyclerView.loadMoreFinish(false, true);
                        }
                        showToast(errorMessage);
                    }
                });
            } else
            {
                swipeRefreshLayout.setRefreshing(false);
                if (mPageNo > 1)
                {
                    mPageNo--;
                    recyclerView.loadMoreFinish(false, true);
                }
                showToast("搜索失败");
            }
        });
    }


}
