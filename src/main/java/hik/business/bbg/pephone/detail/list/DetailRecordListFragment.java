/*
 * Shows a paged list of patrol records filtered by organization, patrol type and time range, with
 * a district tree, a patrol-type dropdown and a keyword search layered over it as child fragments.
 * Loading starts by fetching the root organization through the presenter. Its success callback
 * fills in a missing org uuid and requests page one, and the list callbacks then replace or append
 * adapter data depending on mPageNo. A district or type change, or a pull-to-refresh, resets to
 * page one. District and type changes are also pushed into the search result fragment so searches
 * use the same filters.
 */
package hik.business.bbg.pephone.detail.list;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import hik.business.bbg.orgtree.main.a.OrgNode;
import hik.business.bbg.pephone.PatrolConstants;
import hik.business.bbg.pephone.PephoneGlobalConfig;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.DetailRecordListBean;
import hik.business.bbg.pephone.bean.District;
import hik.business.bbg.pephone.bean.RootNode;
import hik.business.bbg.pephone.commonlib.utils.EbgDrawableUtils;
import hik.business.bbg.pephone.commonui.EmptyContainer;
import hik.business.bbg.pephone.commonui.PulldownSelectFragment;
import hik.business.bbg.pephone.mvp.MVPBaseFragment;
import hik.business.bbg.pephone.search.SearchDisplayFragment;
import hik.business.bbg.pephone.search.SimpleSearchHistoryImpl;
import hik.business.bbg.pephone.search.entitysearch.DistrictTreeFragment;
import hik.business.bbg.pephone.videotask.patrolitems.PatrolItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 巡查记录详情列表
 */
public class DetailRecordListFragment extends MVPBaseFragment<DetailListContract.View, DetailListPresenter> implements DetailListContract.View {
    /**
     * Null until the presenter's root node call succeeds; the title tap and pull-to-refresh both
     * check it to decide whether the district tree can open or the root must be fetched again.
     */
    RootNode mRootNode;
    DistrictTreeFragment mDistrictTreeFragment;
    SearchDisplayFragment mSearchDisplayFragment;
    DetailSearchResultFragment mSearchResultFragment;
    PulldownSelectFragment<String> mPatrolTypeSelectFragment;

    /**
     * Organization used for list requests and handed to the search result fragment; it comes from
     * the arguments, is replaced by the root's uuid when empty, and changes on district selection.
     */
    String mOrgUuid;
    /**
     * Title text saved before the district tree opens, so closing the tree with the back arrow can
     * restore it.
     */
    String mOrgTitle;
    /**
     * Page currently requested; 1 makes the success callback replace the adapter data and higher
     * values append. It is raised before a load-more request and lowered again if that request
     * fails.
     */
    int mPageNo = 1;
    int mPageSize = 20;
    /**
     * The empty string pairs with index 0 of both lists below, the all-types entry.
     */
    String mPatrolType = "";
    long mStartTime;
    long mEndTime;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView tvTitle;
    TextView tvPatrolType;
    View viewSearch;
    private SwipeRecyclerView swipeMenuRecyclerView;
    private DetailRecordAdapter mAdapter;
    private EmptyContainer emptyContainer;
    /**
     * Display names and type keys are parallel lists: the name at index i labels the type at index
     * i, and index 0 is always the all-types pair.
     */
    List<String> patrolNameList = new ArrayList<>(Collections.singletonList("全部"));
    List<String> patrolTypeList = new ArrayList<>(Arrays.asList("", "videoPatrol", "picturePatrol",
            "spotPatrol", "pictureTaskPatrol", "videoTaskPatrol"));

    /**
     * Packs the filters into arguments that initView reads back; the two time values go unchanged
     * into every list request this fragment makes.
     */
    public static DetailRecordListFragment newInstance(String orgName, String orgUuid, String patrolType, long startTime, long endTime) {
        Bundle bundle = new Bundle();
        bundle.putString("orgName", orgName);
        bundle.putString("orgUuid", orgUuid);
        bundle.putString("patrolType", patrolType);
        bundle.putLong("startTime", startTime);
        bundle.putLong("endTime", endTime);
        DetailRecordListFragment fragment = new DetailRecordListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.pephone_detail_record_list_frg;
    }

    @Override
    protected void initView(View rootView) {
        // Each tap on the back arrow closes the district tree if it is showing and only otherwise
        // finishes the activity. Closing the tree restores the title shown before it opened
        // and restores the down arrow.
        setTransparentStatusbar(rootView.findViewById(R.id.rlTitle), getColor(PatrolConstants.COLOR_TITLE_BAR));
        rootView.findViewById(R.id.ivLeft).setOnClickListener(v -> {
            if (mDistrictTreeFragment != null && mDistrictTreeFragment.isVisible()) {
                mDistrictTreeFragment.hideFragment();
                tvTitle.setText(mOrgTitle);
                Drawable drawable = getDrawable(R.mipmap.bbg_pephone_ic_arrow_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvTitle.setCompoundDrawables(null, null, drawable, null);
            } else if (getActivity() != null) {
                getActivity().finish();
            }
        });

        tvTitle = rootView.findViewById(R.id.tvTitle);
        tvTitle.setTypeface(tvTitle.getTypeface(), Typeface.BOLD);
        tvTitle.setOnClickListener(onClickListener);
        // Arguments override the field defaults; an empty org uuid is filled in later from the
        // root node.
        if (getArguments() != null) {
            mOrgUuid = getArguments().getString("orgUuid");
            mPatrolType = getArguments().getString("patrolType");
            mStartTime = getArguments().getLong("startTime");
            mEndTime = getArguments().getLong("endTime");
            String orgName = getArguments().getString("orgName");
            if (!TextUtils.isEmpty(orgName)) {
                tvTitle.setText(orgName);
            }
        }

        viewSearch = rootView.findViewById(R.id.viewSearch);
        viewSearch.setOnClickListener(onClickListener);
        ((TextView) rootView.findViewById(R.id.tvSearch)).setText(getString(R.string.pephone_replaceable_search_entity, PephoneGlobalConfig.REPLACEABLE_ENTITY));

        tvPatrolType = rootView.findViewById(R.id.tvType);
        tvPatrolType.setOnClickListener(onClickListener);
        tvPatrolType.setText(PephoneGlobalConfig.PATROL_TYPE_MAP.get(mPatrolType));
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);

        swipeMenuRecyclerView = rootView.findViewById(R.id.swipeMenuRecyclerView);
        swipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        swipeMenuRecyclerView.addItemDecoration(new PatrolItemDecoration(0, SizeUtils.dp2px(0.0F), 0, 0));
        swipeMenuRecyclerView.setLoadMoreListener(onLoadMoreListener);
        swipeMenuRecyclerView.setOnItemClickListener(swipeItemClickListener);
        mAdapter = new DetailRecordAdapter(getActivity());
        swipeMenuRecyclerView.setAdapter(mAdapter);

        emptyContainer = new EmptyContainer(rootView.findViewById(R.id.emptyContainer));
        emptyContainer.setText("暂无巡查记录");
        emptyContainer.hide();
        // Keep only the patrol types enabled in the global config
        if (PephoneGlobalConfig.PATROL_TYPE_LIST != null) {
            // The loop starts at 1 so the all-types pair stays, and it decrements i after a
            // removal because the next type shifts into slot i. For example, if only spotPatrol is
            // enabled, videoPatrol and then picturePatrol are each removed at index 1, leaving
            // types ["", "spotPatrol"] and names [the all-types name, spotPatrol's mapped name].
            for (int i = 1; i < patrolTypeList.size(); i++) {
                String type = patrolTypeList.get(i);
                if (PephoneGlobalConfig.PATROL_TYPE_LIST.contains(type)) {
                    patrolNameList.add(PephoneGlobalConfig.PATROL_TYPE_MAP.get(type));
                } else {
                    patrolTypeList.remove(i);
                    i--;
                }
            }
        }
        // The list is not requested here: the root node result triggers page one, so this spinner
        // covers both calls.
        swipeRefreshLayout.setRefreshing(true);
        mPresenter.getRootNode();
    }

    /**
     * If the root node never arrived, a pull retries that call, which then chains into page one;
     * otherwise it just reloads page one with the current filters.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = () -> {
        if (mRootNode == null) {
            mPresenter.getRootNode();
        } else {
            requestFirstPage();
        }
    };

    /**
     * Resetting mPageNo makes the success callback replace the adapter data instead of appending.
     * The keyword argument is always empty here; keyword searches go through
     * DetailSearchResultFragment.
     */
    private void requestFirstPage() {
        mPageNo = 1;
        mPresenter.getDetailRecordList(mPageNo, mPageSize, mOrgUuid, mPatrolType, "", mStartTime, mEndTime);
    }

    /**
     * Item点击监听。
     */
    private OnItemClickListener swipeItemClickListener = (itemView, position) -> {
        // Opening a record is left to the presenter.
        DetailRecordListBean item = mAdapter.getItem(position);
        mPresenter.gotoDetail(item);
    };
    /**
     * 加载更多。
     */
    private SwipeRecyclerView.LoadMoreListener onLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The page is raised before the request and onGetDetailRecordListFail lowers it again,
            // so the next load-more retries the same page; a failed page 3 returns mPageNo to 2.
            mPageNo++;
            mPresenter.getDetailRecordList(mPageNo, mPageSize, mOrgUuid, mPatrolType, "", mStartTime, mEndTime);
        }
    };

    DistrictTreeFragment.OnSelectListener onDistrictSelectListener = new DistrictTreeFragment.OnSelectListener() {
        @Override
        public void onSelect(OrgNode node, String path) {
            // Only RootNode and District payloads change the org; any other payload keeps the
            // previous org but still reloads the list.
            Parcelable payload = node.getPayload();
            if (payload instanceof RootNode) {
                RootNode rootNode = (RootNode) payload;
                mOrgUuid = rootNode.getOrgUuid();
            } else if (payload instanceof District) {
                District district = (District) payload;
                mOrgUuid = district.getOrgUuid();
            }
            // The search result fragment keeps its own copy of the org, so it is updated here to
            // keep searches in step with the list.
            if (mSearchResultFragment != null) {
                mSearchResultFragment.setOrgUuid(mOrgUuid);
            }
            // Replaces the area-selection placeholder with the chosen path and restores the down
            // arrow, as the back arrow handler does.
            tvTitle.setText(DistrictTreeFragment.collapsePath(path));
            Drawable drawable = getDrawable(R.mipmap.bbg_pephone_ic_arrow_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvTitle.setCompoundDrawables(null, null, drawable, null);

            getChildFragmentManager().beginTransaction().hide(mDistrictTreeFragment).commit();

            swipeRefreshLayout.setRefreshing(true);
            requestFirstPage();
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Title taps do nothing until the root node is loaded, because the district tree is
            // given that node.
            if (v == tvTitle) {
                if (mRootNode == null) {
                    return;
                }
                // An open patrol-type dropdown is closed first and its arrow reset.
                if (mPatrolTypeSelectFragment != null && mPatrolTypeSelectFragment.isVisible()) {
                    tvPatrolType.setCompoundDrawables(null, null, EbgDrawableUtils.getDrawable(getActivity(), R.mipmap.pephone_arrow_down), null);
                    mPatrolTypeSelectFragment.hide(getChildFragmentManager());
                }
                // The title is saved only when the tree is not already showing, so a second tap
                // while it is open does not save the placeholder text.
                if (mDistrictTreeFragment == null || !mDistrictTreeFragment.isVisible()) {
                    mOrgTitle = tvTitle.getText().toString();
                }

                // The tree fragment is created and added once; later taps only show it again.
                if (mDistrictTreeFragment == null) {
                    mDistrictTreeFragment = new DistrictTreeFragment();
                    mDistrictTreeFragment.setRootNode(mRootNode);
                    mDistrictTreeFragment.setListener(onDistrictSelectListener);

                    getChildFragmentManager().beginTransaction()
                            .add(R.id.frameLayout, mDistrictTreeFragment)
                            .commit();
                    tvTitle.setText("选择区域");
                    tvTitle.setCompoundDrawables(null, null, null, null);
                } else {
                    getChildFragmentManager().beginTransaction().show(mDistrictTreeFragment).commit();
                    tvTitle.setText("选择区域");
                    tvTitle.setCompoundDrawables(null, null, null, null);
                }
            } else if (v == viewSearch) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                // The search page and its result fragment are created together on the first tap
                // and seeded with the current org and type. Later filter changes reach the result
                // fragment through setOrgUuid and setType.
                if (mSearchDisplayFragment == null) {
                    mSearchDisplayFragment = new SearchDisplayFragment();
                    mSearchDisplayFragment.setSearchHint(getString(R.string.pephone_replaceable_search_entity, PephoneGlobalConfig.REPLACEABLE_ENTITY));
                    mSearchDisplayFragment.setSearchHistoryInterface(new SimpleSearchHistoryImpl("DetailRecord"));
                    mSearchResultFragment = new DetailSearchResultFragment();
                    mSearchResultFragment.setOrgUuid(mOrgUuid);
                    mSearchResultFragment.setType(mPatrolType);
                    mSearchDisplayFragment.setSearchResultFragment(mSearchResultFragment);
                    transaction.add(R.id.root, mSearchDisplayFragment);
                }
                // Every tap shows the same search page, sliding it in from the bottom.
                transaction.setCustomAnimations(R.anim.pephone_in_from_bottom_to_top, 0).show(mSearchDisplayFragment).commit();
            } else if (v == tvPatrolType) {
                // The dropdown is built once from the parallel name and type lists, with the
                // current type preselected.
                if (mPatrolTypeSelectFragment == null) {
                    mPatrolTypeSelectFragment = new PulldownSelectFragment<>();
                    mPatrolTypeSelectFragment.setShowString(patrolNameList, patrolTypeList);
                    mPatrolTypeSelectFragment.setSelectedOnFirstShow(mPatrolType);
                    mPatrolTypeSelectFragment.add(R.id.patrolTypeLayout, getChildFragmentManager());
                    // Picking a type stores it, closes the dropdown, forwards the type to the
                    // search result fragment and reloads page one.
                    mPatrolTypeSelectFragment.setListener((type, str) -> {
                        mPatrolType = type;
                        tvPatrolType.setText(str);
                        tvPatrolType.setCompoundDrawables(null, null, EbgDrawableUtils.getDrawable(getActivity(), R.mipmap.pephone_arrow_down), null);
                        mPatrolTypeSelectFragment.hide(getChildFragmentManager());

                        swipeRefreshLayout.setRefreshing(true);
                        if (mSearchResultFragment != null) {
                            mSearchResultFragment.setType(mPatrolType);
                        }
                        swipeRefreshLayout.setRefreshing(true);
                        requestFirstPage();
                    });
                }
                // Tapping the type label toggles the dropdown, with an up arrow while it is open
                // and a down arrow once closed.
                if (mPatrolTypeSelectFragment.isVisible()) {
                    tvPatrolType.setCompoundDrawables(null, null, EbgDrawableUtils.getDrawable(getActivity(), R.mipmap.pephone_arrow_down), null);
                    mPatrolTypeSelectFragment.hide(getChildFragmentManager());
                } else {
                    tvPatrolType.setCompoundDrawables(null, null, EbgDrawableUtils.getDrawable(getActivity(), R.mipmap.pephone_arrow_up), null);
                    mPatrolTypeSelectFragment.show(getChildFragmentManager());
                }
            }
        }
    };

    @Override
    public void onGetRootNodeSuccess(RootNode rootNode) {
        mRootNode = rootNode;
        // A uuid passed in the arguments wins; only an empty one falls back to the root
        // organization.
        if (TextUtils.isEmpty(mOrgUuid)) {
            mOrgUuid = mRootNode.getOrgUuid();
        }
        if (mSearchResultFragment != null) {
            mSearchResultFragment.setOrgUuid(mOrgUuid);
        }
        requestFirstPage();
    }

    @Override
    public void onGetRootNodeFail(String msg) {
        swipeRefreshLayout.setRefreshing(false);
        toastError(msg);
    }

    @Override
    public void onGetDetailRecordListSuccess(List<DetailRecordListBean> list, boolean hasNext) {
        // On page one the adapter is replaced and the empty view shows only for an empty result;
        // later pages append and keep the empty view hidden. loadMoreFinish receives whether the
        // data is empty and whether more pages exist.
        swipeRefreshLayout.setRefreshing(false);
        if (mPageNo == 1) {
            mAdapter.reset(list);
            swipeMenuRecyclerView.loadMoreFinish(list.isEmpty(), hasNext);
            emptyContainer.show(list.isEmpty());
        } else {
            mAdapter.addAll(list);
            mAdapter.notifyDataSetChanged();
            swipeMenuRecyclerView.loadMoreFinish(false, hasNext);
            emptyContainer.hide();
        }
    }

    @Override
    public void onGetDetailRecordListFail(String msg) {
        swipeRefreshLayout.setRefreshing(false);
        // Only a failed load-more changes paging: the page number is rolled back and load-more
        // stays enabled for a retry. A failed page one leaves the current list as it was.
        if (mPageNo > 1) {
            mPageNo--;
            swipeMenuRecyclerView.loadMoreFinish(false, true);
        }
        toastError(msg);
    }
}
