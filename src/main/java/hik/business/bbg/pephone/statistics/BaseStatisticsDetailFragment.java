/*
 * Base class for a paged list fragment whose filters are a time range, a task id and an entity
 * uuid, with loading left to the subclass's requestList. A pull-to-refresh resets pageNum to 1 and
 * the recycler's load-more raises it by one, and both then call requestList. The first refresh
 * waits until the fragment becomes visible. Filters arrive from the arguments, from the parent's
 * onActivityResult calls (code 120 for time and entity, 150 for task), or from an entity tree this
 * class toggles. Each filter change triggers a refresh, or sets mFirstLayout so the refresh runs
 * the next time the fragment is shown.
 */
package hik.business.bbg.pephone.statistics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import hik.business.bbg.pephone.PephoneGlobalConfig;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.RootNode;
import hik.business.bbg.pephone.commonlib.recylerview.RecyclerAdapter;
import hik.business.bbg.pephone.mvp.BasePresenterImpl;
import hik.business.bbg.pephone.mvp.BaseView;
import hik.business.bbg.pephone.mvp.MVPBaseFragment;
import hik.business.bbg.pephone.statistics.entity.DistrictEntityTreeFragment;
import hik.business.bbg.pephone.widget.EmptySwipeRecyclerView;

public abstract class BaseStatisticsDetailFragment<V extends BaseView, T extends BasePresenterImpl<V>>
        extends MVPBaseFragment<V, T>
        implements View.OnClickListener, OnRefreshListener, SwipeRecyclerView.LoadMoreListener {

    /**
     * Argument key read by initIntent; when it is absent the entity select button is hidden.
     */
    public static final String INTENT_SHOW_ENTITY_SELECT = "intent_show_entity_select";
    protected TextView btnEntitySelect;
    protected RootNode mRootNode;

    protected SmartRefreshLayout refreshLayout;
    protected String startTime;
    protected String endTime;
    protected String taskId;
    protected String orgUuid;
    protected EmptySwipeRecyclerView mRecyclerView;
    /**
     * Page index that subclasses read in requestList: onRefresh resets it to 1 and each onLoadMore
     * adds one, so the first load-more after a refresh asks for page 2.
     */
    protected int pageNum = 1;
    protected int pageSize = 20;
    /**
     * Stays true until the first refresh made while the fragment is visible. onActivityResult sets
     * it back to true when a filter changes while the fragment is hidden, so the next show
     * refreshes.
     */
    protected boolean mFirstLayout = true;
    protected boolean showSelect = false;
    /**
     * When set, a click on btnEntitySelect goes to this listener and the built-in entity tree is
     * not opened.
     */
    private OnSelectClickListenr selectCliciListenr;
    private View emptyView;
    private TextView emptyTip;

    @Override
    protected int getLayoutRes() {
        return R.layout.bbg_pephone_common_detail_fragment;
    }

    @Override
    protected void initView(View view) {
        btnEntitySelect = view.findViewById(R.id.btn_entity_select);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        mRecyclerView = view.findViewById(R.id.listView);
        btnEntitySelect.setOnClickListener(this);
        emptyView = view.findViewById(R.id.empty_view);
        emptyTip = emptyView.findViewById(R.id.empty_tip);
        btnEntitySelect.setText("全部" + PephoneGlobalConfig.REPLACEABLE_ENTITY);
    }

    /**
     * refreshLayout is null before initView has run; in that case mFirstLayout stays true, so a
     * later visible call still does the first refresh.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (mFirstLayout && refreshLayout != null) {
                refresh();
                mFirstLayout = false;
            }
        }
    }

    /**
     * Returns true when the back press was used to hide the entity tree, so the caller should not
     * handle it further.
     */
    public boolean interceptKeyBack() {
        if (mDistrictTreeFragment != null && mDistrictTreeFragment.isVisible()) {
            mDistrictTreeFragment.hideMine();
            return true;
        }
        return false;
    }

    /**
     * Needs non-null arguments. If called before initView, btnEntitySelect is null and the button
     * keeps the visibility set by the layout.
     */
    protected void initIntent() {
        startTime = getArguments().getString("intent_start_time");
        endTime = getArguments().getString("intent_end_time");
        taskId = getArguments().getString("intent_task_id");
        showSelect = getArguments().getBoolean(INTENT_SHOW_ENTITY_SELECT, false);
        if (btnEntitySelect == null) {
            return;
        }
        btnEntitySelect.setVisibility(showSelect ? View.VISIBLE : View.GONE);
    }

    protected void refresh() {
        // Scrolls to the top first so the reloaded page 1 is shown from its start. autoRefresh
        // then fires onRefresh, which resets pageNum and calls requestList.
        mRecyclerView.scrollToPosition(0);
        refreshLayout.autoRefresh();
    }

    protected void initRefreshLayout() {
        // The cast selects the overload taking OnRefreshListener, since this class implements several listener
        // interfaces.
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        // Paging is done by the recycler's own load-more, so the refresh layout only handles
        // pull-to-refresh.
        refreshLayout.setEnableLoadMore(false);
    }

    public void setSelectCliciListenr(OnSelectClickListenr selectCliciListenr) {
        this.selectCliciListenr = selectCliciListenr;
    }

    /**
     * A null adapter returns before any setup, so the list gets no layout manager, empty view or
     * load-more listener.
     */
    protected void initRecyclerView(RecyclerAdapter adapter, boolean hasDivide, String emptyText) {
        if (adapter == null) {
            return;
        }
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(layoutManager);
        if (hasDivide) {
            mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                        RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Only adapter position 0 gets an offset: 10 dp above the first item, and none
                    // between items.
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.top = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(10f);
                    }
                }
            });
        }
        emptyTip.setText(emptyText);
        mRecyclerView.setSwipeItemMenuEnabled(false);
        mRecyclerView.setEmptyView(emptyView, 1);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadMoreListener(this);
        mRecyclerView.useDefaultLoadMore();
        // With auto load-more, scrolling to the end calls onLoadMore without a tap on the footer.
        mRecyclerView.setAutoLoadMore(true);
    }

    protected void startCheck() {
        mRecyclerView.setStartCheck(true);
    }

    @Override
    public void onLoadMore() {
        pageNum += 1;
        requestList();
    }

    @Override
    public void onRefresh(RefreshLayout iRefreshLayout) {
        pageNum = 1;
        requestList();
    }

    /**
     * Ends the refresh as failed and shows msg in the load-more footer with code -1, so whichever
     * of the two requests failed, its indicator stops.
     */
    protected void requestError(String msg) {
        toastError(msg);
        refreshLayout.finishRefresh(false);
        mRecyclerView.loadMoreError(-1, msg);
        startCheck();
    }

    public abstract void requestList();

    private DistrictEntityTreeFragment mDistrictTreeFragment;

    /**
     * Stores the chosen uuid, shows the chosen name on the button and reloads from page 1.
     */
    private DistrictEntityTreeFragment.OnEntityNodeSelectListener selectListener = new DistrictEntityTreeFragment.OnEntityNodeSelectListener() {
        @Override
        public void onEntitySelect(String orgUuid, String name) {
            BaseStatisticsDetailFragment.this.orgUuid = orgUuid;
            btnEntitySelect.setText(name);
            refresh();
        }
    };

    /**
     * Does nothing until mRootNode is set. The tree is created once and added to R.id.frameLayout
     * of the host activity, which must be a FragmentActivity. Later calls toggle it. On the first
     * call the add commit has not run yet, so isVisible is false and a show is committed.
     */
    private void showEntityList() {
        if (mRootNode == null) {
            return;
        }
        if (mDistrictTreeFragment == null) {
            mDistrictTreeFragment = new DistrictEntityTreeFragment();
            mDistrictTreeFragment.setRootNode(mRootNode);
            mDistrictTreeFragment.setActivityLaunch(true);
            mDistrictTreeFragment.setSelectListener(selectListener);
            ((FragmentActivity) mActivity).getSupportFragmentManager().beginTransaction()
                    .add(R.id.frameLayout, mDistrictTreeFragment).commit();
        }
        if (mDistrictTreeFragment.isVisible()) {
            ((FragmentActivity) mActivity).getSupportFragmentManager().beginTransaction()
                    .hide(mDistrictTreeFragment).commit();
        } else {
            ((FragmentActivity) mActivity).getSupportFragmentManager().beginTransaction()
                    .show(mDistrictTreeFragment).commit();
        }
    }

    /**
     * Code 120 always replaces orgUuid, but keeps the old start and end when the new ones are
     * empty. Code 150 replaces taskId. If the fragment is hidden, nothing loads now and
     * mFirstLayout makes the next setUserVisibleHint(true) refresh.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = mActivity;
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        if (requestCode == 120) {
            orgUuid = data.getStringExtra("intent_org_uuid");
            String start = data.getStringExtra("intent_start_time");
            String end = data.getStringExtra("intent_end_time");
            if (!StringUtils.isEmpty(start)) {
                startTime = start;
            }
            if (!StringUtils.isEmpty(end)) {
                endTime = end;
            }
            if (getUserVisibleHint()) {
                refreshList(startTime, endTime, orgUuid);
            } else {
                mFirstLayout = true;
            }
        } else if (requestCode == 150) {
            if (data == null) {
                return;
            }
            this.taskId = data.getStringExtra("intent_task_id");
            if (getUserVisibleHint()) {
                refresh();
            } else {
                mFirstLayout = true;
            }
        }
    }

    private void refreshList(String start, String end, String orgUuid) {
        if (!StringUtils.isEmpty(start)) {
            startTime = start;
        }
        if (!StringUtils.isEmpty(end)) {
            endTime = end;
        }
        // orgUuid is always replaced, while start and end keep their old value when the new one is
        // empty.
        BaseStatisticsDetailFragment.this.orgUuid = orgUuid;
        refresh();
    }

    @Override
    public void onClick(View v) {
        // An external selectCliciListenr takes precedence; the built-in tree is used only when
        // none is set.
        if (v == btnEntitySelect) {
            if (selectCliciListenr != null) {
                selectCliciListenr.onSelectClick();
                return;
            }
            showEntityList();
        }
    }

    public interface OnSelectClickListenr {
        void onSelectClick();
    }
}
