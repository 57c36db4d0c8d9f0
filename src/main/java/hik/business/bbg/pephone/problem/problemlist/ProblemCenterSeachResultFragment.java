/*
 * Shows problem search results inside a search screen as a paged list with three tabs, where each
 * tab is a problem status and the list is filtered by the search key and an optional patrol type.
 * A search, a pull-to-refresh, a tab change or a submit-success event resets to page 1 and calls
 * requestProblemList. That method asks the presenter for both the per-status counts and one page
 * of problems. The presenter answers through the View callbacks. mPageNo, set before each request,
 * tells onGetProblemList whether to replace the list or append to it, and the counts are written
 * into the tab titles.
 */
package hik.business.bbg.pephone.problem.problemlist;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.OnItemClickListener;

import hik.business.bbg.pephone.PephoneGlobalConfig;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.Problem;
import hik.business.bbg.pephone.bean.ProblemNumbers;
import hik.business.bbg.pephone.commonui.EmptyContainer;
import hik.business.bbg.pephone.search.SearchDisplayFragment;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ProblemCenterSeachResultFragment extends SearchDisplayFragment.SearchResultFragment implements ProblemListContract.View {
    private static final int[] TAB_TITLES = new int[]{R.string.bbg_pephone_problem_status_reforming,
            R.string.bbg_pephone_problem_status_checking, R.string.bbg_pephone_problem_status_finish};
    /**
     * Holds the page last requested, not the last one received. The callbacks read it to choose
     * between reset and append, so it must be updated before each request.
     */
    private int mPageNo = 1;
    private int mPageSize = 20;
    /**
     * Status sent to the presenter, counted from 1: tab index 0, 1 and 2 give 1, 2 and 3.
     */
    private int mProblemStatus = 1;
    private String mSearchKey = "";
    /**
     * Empty until setPatrolType is called, and sent unchanged as the patrol type filter.
     */
    private String mPatrolType = "";
    private QMUITabSegment tabLayout;
    private SwipeRecyclerView recyclerView;
    private EmptyContainer emptyContainer;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProblemCenterListAdapter mAdapter;
    private ProblemListPresenter mPresenter;

    /**
     * Only stores the value; nothing reloads here, and the next request picks it up.
     */
    public void setPatrolType(String patrolType) {
        mPatrolType = patrolType;
    }

    @Override
    public void onSearch(String searchKey) {
        // The key is stored even before initView has run, so initView can hand it to the new
        // adapter.
        mSearchKey = searchKey;
        // The adapter is null until initView has run, and onSearch can arrive before that.
        if (mAdapter != null) {
            mAdapter.setHighLightKey(searchKey);
        }
        // The page is reset before the request so the result replaces the list instead of being
        // appended.
        mPageNo = 1;
        requestProblemList(1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.pephone_problemcenter_list_frg;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView(View rootView) {
        // Registers for the submit-success events tagged below; the fragment is unregistered in
        // both onDestroyView and onDestroy.
        EventBus.getDefault().register(this);
        mPresenter = new ProblemListPresenter();
        mPresenter.attachView(this);

        // Hides the header, the search bar and the patrol type picker of the shared layout,
        // leaving only the tabs and the list.
        rootView.findViewById(R.id.head).setVisibility(View.GONE);
        rootView.findViewById(R.id.viewSearch).setVisibility(View.GONE);
        rootView.findViewById(R.id.tvPatorlType).setVisibility(View.GONE);
        ((TextView) rootView.findViewById(R.id.tvSearch)).setText(getString(R.string.pephone_replaceable_search_entity_reformer_taskname, PephoneGlobalConfig.REPLACEABLE_ENTITY));

        tabLayout = rootView.findViewById(R.id.tabLayout);
        tabLayout.setIndicatorDrawable(getDrawable(R.drawable.pephone_bg_tab_indicator));

        int normal = ContextCompat.getColor(mActivity, R.color.hui_neutral_70);
        int select = ContextCompat.getColor(mActivity, R.color.hui_brand);
        for (int title : TAB_TITLES) {
            QMUITabSegment.Tab tab = new QMUITabSegment.Tab(getString(title));
            tab.setTextColor(normal, select);
            tabLayout.addTab(tab);
        }
        tabLayout.addOnTabSelectedListener(onTabSelectedListener);
        tabLayout.notifyDataChanged();

        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            mPageNo = 1;
            requestProblemList(1);
        });

        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // Pre-increment: after page 1, reaching the end requests page 2, and mPageNo is already 2
        // before the answer arrives.
        recyclerView.setLoadMoreListener(() -> requestProblemList(++mPageNo));
        recyclerView.setOnItemClickListener(onItemClickListener);

        mAdapter = new ProblemCenterListAdapter(getActivity());
        mAdapter.setHighLightKey(mSearchKey);
        recyclerView.setAdapter(mAdapter);

        emptyContainer = new EmptyContainer(rootView.findViewById(R.id.emptyContainer));
        emptyContainer.hide();

        // Selecting the first tab fires onTabSelected, which loads page 1. It comes last because
        // that listener uses swipeRefreshLayout and the adapter set up above.
        tabLayout.selectTab(0);
    }

    @Override
    public void showWait(String msg) {
        super.showWait(msg);
    }

    @Override
    public void hideWait() {
        super.hideWait();
    }

    @Override
    public void onGetProblemNumbersFail(String msg) {

    }

    /**
     * Does nothing while mPresenter is null, that is, before initView. The counts are fetched
     * again with every page, including load-more pages.
     */
    private void requestProblemList(int pageNo) {
        if (mPresenter != null) {
            mPresenter.getProblemNumbers(mPatrolType, mSearchKey);
            mPresenter.getProblemList(pageNo, mPageSize, mProblemStatus, mPatrolType, mSearchKey);
        }
    }

    @Subscriber(tag = "KEY_REFORM_SUBMIT_SUCCESS")
    public void onReformSuccess(String msg) {
        swipeRefreshLayout.setRefreshing(true);
        mPageNo = 1;
        requestProblemList(1);
    }


    @Subscriber(tag = "KEY_CHECK_SUBMIT_SUCCESS")
    public void onCheckSuccess(String msg) {
        swipeRefreshLayout.setRefreshing(true);
        mPageNo = 1;
        requestProblemList(1);
    }


    @Override
    public void onGetProblemList(List<Problem> data, boolean hasMore) {
        swipeRefreshLayout.setRefreshing(false);
        // Page 1 replaces the content and shows the empty view when nothing came back. Later pages
        // are appended and keep the empty view hidden.
        if (mPageNo == 1) {
            mAdapter.reset(data);
            recyclerView.loadMoreFinish(data.isEmpty(), hasMore);
            emptyContainer.show(data.isEmpty());
        } else {
            emptyContainer.hide();
            mAdapter.addAll(data);
            mAdapter.notifyDataSetChanged();
            recyclerView.loadMoreFinish(false, hasMore);
        }
    }

    @Override
    public void onGetProblemListFail(String msg) {
        swipeRefreshLayout.setRefreshing(false);
        showToast(msg);
        // A failed load-more rolls the page back: if page 3 fails, mPageNo returns to 2 and the
        // next scroll asks for 3 again. A failed page 1 leaves the list as it was.
        if (mPageNo > 1) {
            mPageNo--;
            recyclerView.loadMoreFinish(false, true);
        }
    }

    @Override
    public void onGetProblemNumbers(ProblemNumbers nums) {
        // Tabs 0, 1 and 2 take the process, audit and complete counts, matching statuses 1, 2 and
        // 3.
        tabLayout.getTab(0).setText(getString(R.string.pephone_problemcenter_status_reforming_count, nums.getProcessNum()));
        tabLayout.getTab(1).setText(getString(R.string.pephone_problemcenter_status_checking_count, nums.getAuditNum()));
        tabLayout.getTab(2).setText(getString(R.string.pephone_problemcenter_status_finish_count, nums.getCompleteNum()));
        tabLayout.notifyDataChanged();
    }

    private OnItemClickListener onItemClickListener = (view, position) -> {
        Problem problem = mAdapter.getItem(position);
        // Rows with an empty source type do not open a detail view.
        if (problem != null && !TextUtils.isEmpty(problem.getSourceType())) {
            mPresenter.gotoDetail(mProblemStatus, problem);
        }
    };

    private QMUITabSegment.OnTabSelectedListener onTabSelectedListener = new QMUITabSegment.OnTabSelectedListener() {
        @Override
        public void onTabSelected(int index) {
            // mPageNo is reset inline so the answer to this request replaces the list.
            mProblemStatus = index + 1;
            swipeRefreshLayout.setRefreshing(true);
            requestProblemList(mPageNo = 1);
        }

        @Override
        public void onTabUnselected(int index) {

        }

        @Override
        public void onTabReselected(int index) {

        }

        @Override
        public void onDoubleTap(int index) {

        }
    };
}
