/*
 * Builds the full problem list screen: a title bar, a search entry, a patrol type picker, three
 * status tabs and a paged list driven by the presenter through the shared contract. Tab selection,
 * pull-to-refresh, a patrol type choice and the submit-success events all reset mPageNo to 1 and
 * call requestProblemList. Scrolling to the end loads the next page. Results come back through the
 * View callbacks, which replace or extend the list depending on mPageNo and write the per-status
 * counts into the tab titles. Tapping the search entry opens a child search screen, and its result
 * fragment is kept in step with the chosen patrol type.
 */
package hik.business.bbg.pephone.problem.problemlist;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.OnItemClickListener;

import hik.business.bbg.pephone.PatrolConstants;
import hik.business.bbg.pephone.PephoneGlobalConfig;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.Problem;
import hik.business.bbg.pephone.bean.ProblemNumbers;
import hik.business.bbg.pephone.commonlib.utils.EbgDrawableUtils;
import hik.business.bbg.pephone.commonui.EmptyContainer;
import hik.business.bbg.pephone.commonui.PulldownSelectFragment;
import hik.business.bbg.pephone.mvp.MVPBaseFragment;
import hik.business.bbg.pephone.search.SearchDisplayFragment;
import hik.business.bbg.pephone.search.SimpleSearchHistoryImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 问题
 */
public class ProblemListFragment extends MVPBaseFragment<ProblemListContract.View, ProblemListPresenter> implements ProblemListContract.View {
    private static final int[] TAB_TITLES = new int[]{R.string.bbg_pephone_problem_status_reforming,
            R.string.bbg_pephone_problem_status_checking, R.string.bbg_pephone_problem_status_finish};
    /**
     * Patrol type filter. Empty means no filter and matches the first entry of patrolTypeList.
     */
    private String mPatrolType = "";
    /**
     * Status counted from 1, set from the selected tab index plus one.
     */
    private int mProblemStatus = 1;
    private int mPageNo = 1;
    private QMUITabSegment tabLayout;
    private View searchView;
    private SwipeRecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private EmptyContainer emptyContainer;
    private TextView tvPatrolType;
    private SearchDisplayFragment mSearchDisplayFragment;
    private ProblemCenterSeachResultFragment mSearchResultFragment;
    private PulldownSelectFragment<String> mPatrolTypeSelectFragment;
    private ProblemCenterListAdapter mAdapter;

    /**
     * patrolNameList and patrolTypeList are parallel: entry i of one is the display name for entry
     * i of the other, and index 0 pairs the first name with the empty type.
     */
    private List<String> patrolNameList=new ArrayList<>(Collections.singletonList("全部"));
    /**
     * Candidate types; initView removes those that are not in
     * PephoneGlobalConfig.PATROL_TYPE_LIST.
     */
    private List<String> patrolTypeList = new ArrayList<>(Arrays.asList("", "videoPatrol", "picturePatrol", "spotPatrol", "pictureTaskPatrol", "videoTaskPatrol"));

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
        // onDestroy.
        EventBus.getDefault().register(this);

        setTransparentStatusbar(rootView.findViewById(R.id.head), getColor(PatrolConstants.COLOR_TITLE_BAR));
        rootView.findViewById(R.id.ivLeft).setOnClickListener(v -> getActivity().finish());
        TextView tvTitle = rootView.findViewById(R.id.tvTitle);
        tvTitle.setTypeface(tvTitle.getTypeface(), Typeface.BOLD);
        tvTitle.setText(R.string.pephone_problem);
        ((TextView) rootView.findViewById(R.id.tvSearch)).setText(getString(R.string.pephone_replaceable_search_entity_reformer_taskname, PephoneGlobalConfig.REPLACEABLE_ENTITY));

        searchView = rootView.findViewById(R.id.viewSearch);
        searchView.setOnClickListener(onClickListener);
        tvPatrolType = rootView.findViewById(R.id.tvPatorlType);
        tvPatrolType.setOnClickListener(onClickListener);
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
        recyclerView.setLoadMoreListener(() -> requestProblemList(++mPageNo));
        recyclerView.setOnItemClickListener(onItemClickListener);

        mAdapter = new ProblemCenterListAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);

        emptyContainer = new EmptyContainer(rootView.findViewById(R.id.emptyContainer));
        emptyContainer.setText("暂无相应结果");
        emptyContainer.hide();

        // Walks the candidate types from index 1, keeping the empty all-types entry at index 0. A
        // type found in PATROL_TYPE_LIST adds its display name from PATROL_TYPE_MAP. Any other
        // type is removed, and i steps back so the element that shifts into slot i is not skipped.
        // For example, if only spotPatrol is enabled, the types become the empty entry plus
        // spotPatrol, and one name is appended.
        if (PephoneGlobalConfig.PATROL_TYPE_LIST != null) {
            for (int i = 1; i < patrolTypeList.size(); i++) {
                String patrolType = patrolTypeList.get(i);
                if (PephoneGlobalConfig.PATROL_TYPE_LIST.contains(patrolType)) {
                    patrolNameList.add(PephoneGlobalConfig.PATROL_TYPE_MAP.get(patrolType));
                } else {
                    patrolTypeList.remove(i);
                    i--;
                }
            }
        }
        // Selecting the first tab fires onTabSelected, which loads page 1. It comes after the
        // refresh layout and adapter it uses have been set up.
        tabLayout.selectTab(0);
    }

    /**
     * Always sends a page size of 20 and an empty search key; searching is handled by
     * ProblemCenterSeachResultFragment. The counts are fetched with every page request.
     */
    private void requestProblemList(int pageNo) {
        mPresenter.getProblemList(pageNo, 20, mProblemStatus, mPatrolType, "");
        mPresenter.getProblemNumbers(mPatrolType, "");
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
        // Page 1 replaces the content and toggles the empty view. Later pages are appended and
        // keep the empty view hidden.
        if (mPageNo == 1) {
            mAdapter.reset(data);
            recyclerView.loadMoreFinish(data.isEmpty(), hasMore);
            emptyContainer.show(data.isEmpty());
        } else {
            mAdapter.addAll(data);
            mAdapter.notifyDataSetChanged();
            recyclerView.loadMoreFinish(false, hasMore);
            emptyContainer.hide();
        }
    }

    @Override
    public void onGetProblemListFail(String msg) {
        swipeRefreshLayout.setRefreshing(false);
        toastError(msg);
        // A failed load-more moves mPageNo back, so the next scroll asks for the same page again.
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

    @Override
    public void onGetProblemNumbersFail(String msg) {

    }

    private OnItemClickListener onItemClickListener = (view, position) -> {
        Problem problem = mAdapter.getItem(position);
        // Rows with an empty source type do not open a detail view. The current tab's status is
        // passed along with the problem.
        if (problem != null && !TextUtils.isEmpty(problem.getSourceType())) {
            mPresenter.gotoDetail(mProblemStatus, problem);
        }
    };

    private View.OnClickListener onClickListener = v -> {
        // The first tap builds the search screen and its result fragment, seeds the result
        // fragment with the current patrol type, and adds the search screen under R.id.root in the
        // same transaction. Later taps reuse it and only show it with the slide-up animation.
        if (v == searchView) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            if (mSearchDisplayFragment == null) {
                mSearchDisplayFragment = new SearchDisplayFragment();
                mSearchDisplayFragment.setSearchHint(getString(R.string.pephone_replaceable_search_entity_reformer_taskname, PephoneGlobalConfig.REPLACEABLE_ENTITY));
                mSearchDisplayFragment.setSearchHistoryInterface(new SimpleSearchHistoryImpl("ProblemCenter"));
                mSearchResultFragment = new ProblemCenterSeachResultFragment();
                mSearchResultFragment.setPatrolType(mPatrolType);
                mSearchDisplayFragment.setSearchResultFragment(mSearchResultFragment);
                ft.add(R.id.root, mSearchDisplayFragment);
            }
            ft.setCustomAnimations(R.anim.pephone_in_from_bottom_to_top, 0).show(mSearchDisplayFragment).commit();
        } else if (v == tvPatrolType) {
            // The picker and its listener are created once; each later tap only toggles its
            // visibility.
            if (mPatrolTypeSelectFragment == null) {
                mPatrolTypeSelectFragment = new PulldownSelectFragment<>();
                mPatrolTypeSelectFragment.setShowString(patrolNameList, patrolTypeList);
                mPatrolTypeSelectFragment.add(R.id.patrolTypeLayout, getChildFragmentManager());
                // The listener receives the chosen patrol type value, named view here, and its
                // display name.
                mPatrolTypeSelectFragment.setListener((view, patrolName) -> {
                    // The empty type value stands for every type and gets the all-types label.
                    if (view.equals("")) {
                        tvPatrolType.setText("全部类型");
                    } else {
                        // Names longer than four characters are cut to three characters plus an
                        // ellipsis. A six-character name shows its first three characters and
                        // "...", while a four-character name is kept whole.
                        if (patrolName.length() > 4) {
                            patrolName = patrolName.substring(0, 3) + "...";
                        }
                        tvPatrolType.setText(patrolName);
                    }
                    tvPatrolType.setCompoundDrawables(null, null, EbgDrawableUtils.getDrawable(getActivity(), R.mipmap.pephone_arrow_down), null);
                    mPatrolTypeSelectFragment.hide(getChildFragmentManager());

                    swipeRefreshLayout.setRefreshing(true);
                    // The choice is also passed to the search result fragment if it exists, so
                    // later searches use the same filter.
                    mPatrolType = view;
                    if (mSearchResultFragment != null) {
                        mSearchResultFragment.setPatrolType(mPatrolType);
                    }
                    mPageNo = 1;
                    requestProblemList(1);
                });
            }

            // Toggles the picker and swaps the arrow: up while the picker is open, down when it is
            // closed.
            if (mPatrolTypeSelectFragment.isVisible()) {
                tvPatrolType.setCompoundDrawables(null, null, EbgDrawableUtils.getDrawable(getActivity(), R.mipmap.pephone_arrow_down), null);
                mPatrolTypeSelectFragment.hide(getChildFragmentManager());
            } else {
                tvPatrolType.setCompoundDrawables(null, null, EbgDrawableUtils.getDrawable(getActivity(), R.mipmap.pephone_arrow_up), null);
                mPatrolTypeSelectFragment.show(getChildFragmentManager());
            }
        }
    };

    private QMUITabSegment.OnTabSelectedListener onTabSelectedListener = new QMUITabSegment.OnTabSelectedListener() {
        @Override
        public void onTabSelected(int index) {
            mProblemStatus = index + 1;
            swipeRefreshLayout.setRefreshing(true);
            // mPageNo is reset inline so the answer to this request replaces the list.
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
