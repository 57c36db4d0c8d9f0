/*
 * Shows one page of the region tree as a swipe-to-refresh list of regions followed by their
 * resources, together with a progress bar and an empty/error view. Pull-to-refresh, the load-more
 * footer, the error view's retry and row clicks are all forwarded to the Listener, which does the
 * fetching. Results come back through appendRegions, appendResources, setResourceIsNull and
 * showLoadFailed. The dataExhausted flag marks the switch from regions to resources: appendRegions
 * sets it once the server total is reached, and appendResources accepts pages only while it is
 * set. Page indices and the parent region are kept here for the caller.
 */
package hik.bussiness.isms.vmsphone.resource.regionres;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gxlog.GLog;

import hik.bussiness.isms.vmsphone.R;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.basic.widget.ISMSEmptyView;
import hik.common.isms.vmslogic.data.bean.RegionBean;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 监控点列表界面
 */
public class RegionResListView extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener, com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnMoreListener {
    private RegionResAdapter adapter;
    private ProgressBar progressBar;
    private ScrollLayoutRecyclerView recyclerView;
    private ISMSEmptyView emptyView;
    private Listener listener;
    private RegionBean parentRegion;
    //region List
    private List<RegionBean> regionList = new ArrayList<>();
    //resource List
    private List<ResourceBean> resourceList = new ArrayList<>();
    /**
     * 区域加载控制变量
     */
    private int regionPageIndex = 1;
    /**
     * 资源列表分页码
     */
    private int resourcePageIndex = 1;

    /**
     * 是否请求完所有数据，数据无法再加载标志
     */
    private boolean dataExhausted = false;
    //是否是回放
    private boolean playback = false;

    /**
     * 当前树模式(预览/回放)
     */
    private String mode = "preview";

    public RegionResListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RegionResListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The mode and playback flag are set before initView so that the adapter created there starts
     * with them. The XML constructors keep "preview" and false.
     */
    public RegionResListView(Context context, String mode, boolean isPlayback) {
        super(context);
        this.playback = isPlayback;
        this.mode = mode;
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.vmsphone_layout_video_resource, this);
        setBackground(null);
        progressBar = findViewById(R.id.recycler_progress);
        emptyView = findViewById(R.id.recycler_empty_view);
        emptyView.setErrorTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the error view hides that view, shows the spinner and runs the same
                // path as a pull-to-refresh.
                emptyView.setVisibility(GONE);
                showLoading();
                onRefresh();
            }
        });
        recyclerView = findViewById(R.id.resource_recycler);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(ISMSUtils.getActivity(this));
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RegionResAdapter(ISMSUtils.getActivity(this), mode, playback);

        // 设置刷新加载
        recyclerView.setRefreshListener(this);
        // The load-more footer calls onMoreShow when it comes into view, and onMoreShow asks the
        // listener for the next page.
        adapter.setMore(R.layout.isms_item_load_more, this);

        adapter.setOnItemClickListener(new RegionResAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Object item = adapter.getItem(position);
                if (listener != null) {
                    listener.onItemSelected(item);
                }
            }
        });

        recyclerView.setRefreshingColorResources(R.color.hui_brand);
        recyclerView.setAdapterWithProgress(adapter);
        int dividerHeight = getResources().getDimensionPixelSize(R.dimen.isms_size_0_5dp);
        // Dividers are 0.5dp high in the neutral 12 colour, start 48dp from the left edge and are
        // also drawn under the last row.
        com.jude.easyrecyclerview.decoration.DividerDecoration dividerDecoration = new com.jude.easyrecyclerview.decoration.DividerDecoration(
                getResources().getColor(R.color.hui_neutral_12),
                dividerHeight,
                SizeUtils.dp2px(48.0F),
                0);
        dividerDecoration.setDrawLastItem(true);
        recyclerView.addItemDecoration(dividerDecoration);
        // The spinner stays visible until the first non-empty data, or an empty or error state,
        // hides it.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        if (listener != null) {
            listener.onRefreshRequested();
        }
    }

    @Override
    public void onMoreShow() {
        if (listener != null)
            listener.onLoadMoreRequested();
    }

    @Override
    public void onMoreClick() {

    }

    public void updateMode(String mode, boolean playback) {
        this.playback = playback;
        this.mode = mode;
        // Rebinding points the enclosing ScrollLayout at this list's inner RecyclerView before the
        // adapter rebinds its rows for the new mode.
        recyclerView.bindToScrollLayout();
        if (adapter != null) {
            adapter.setMode(this.mode, this.playback);
        }
    }

    public void setRegionList(List<RegionBean> list) {
        // Replaces the shown rows directly without touching regionList or resourceList. An empty
        // list leaves the loading views as they are.
        dataExhausted = false;
        adapter.clear();
        adapter.addAll(list);
        if (!list.isEmpty()) {
            hideLoadingViews();
        }
    }

    /**
     * 追加区域数据
     *
     * @param regions 新的列表数据
     * @param total   WEB SERVER 反馈的数据总数
     */
    public void appendRegions(List<RegionBean> regions, int total, boolean isRefresh) {
        dataExhausted = false;
        // A refresh drops both cached lists and all rows before the new page is added, so the list
        // starts over from that page.
        if (isRefresh) {
            resourceList.clear();
            regionList.clear();
            adapter.clear();
            stopRefreshing();
        }
        //追加数据
        regionList.addAll(regions);
        adapter.addAll(regions);
        //隐藏相关组件
        if (!regionList.isEmpty()) {
            hideProgressBar();
            emptyView.setVisibility(GONE);
        }
        //判断是否无法继续加载数据
        if (total <= regionList.size()) {
            GLog.w("RegionResListView", "WEB SERVER already don`t have data of organization!");
            dataExhausted = true;
        }
        if (total == 0) {
            onMoreShow();
        }
    }

    /**
     * 追加资源数据
     *
     * @param resources WEB SERVER 返回的最新一页的列表数据
     * @param total     WEB SERVER 返回的总数
     * @param isRefresh recyclerView是否正在执行刷新操作
     */
    public void appendResources(List<ResourceBean> resources, int total, boolean isRefresh) {
        // Pages are taken only while dataExhausted is set, that is after appendRegions or
        // setResourceIsNull has set it. Otherwise the call does nothing.
        if (!dataExhausted) {
            return;
        }
        dataExhausted = true;
        //追加数据
        if (total > resourceList.size()) {
            resourceList.addAll(resources);
            adapter.addAll(resources);
        } else {
            stopLoadMore();
        }

        if (isRefresh) {
            stopRefreshing();
        }
        //隐藏相关组件
        if (!resourceList.isEmpty()) {
            hideProgressBar();
            emptyView.setVisibility(GONE);
        }
    }

    /**
     * Marks the list exhausted. The empty view appears only when adapter.getAllData() is empty; otherwise
     * load-more is just ended.
     */
    public void setResourceIsNull(boolean isRefresh) {
        //设置标志
        dataExhausted = true;
        //隐藏相关组件
        if (isRefresh) {
            stopRefreshing();
        }
        if (adapter.getAllData().isEmpty()) {
            //显示空界面
            showEmptyView();
        } else {
            stopLoadMore();
        }
    }

    /**
     * A refresh failure always replaces the list with the error view. A load-more failure keeps
     * the existing rows when adapter.getAllData() is not empty.
     */
    public void showLoadFailed(boolean isRefresh, int resultCode) {
        //仅在不是已达到设备限制情况时，弹出请求失败toast
        if (resultCode != 467459) {
            ToastUtils.showShort(R.string.vmsphone_load_data_failed);
        }
        if (isRefresh) {
            showErrorView();
            return;
        }
        if (adapter.getAllData().isEmpty()) {
            showErrorView();
        } else {
            hideLoadingViews();
        }
    }

    /**
     * Ends both the swipe refresh and the load-more footer, and hides the spinner and the empty
     * view, leaving only the list rows visible.
     */
    private void hideLoadingViews() {
        if (recyclerView != null) {
            recyclerView.setRefreshing(false);
            adapter.pauseMore();
            progressBar.setVisibility(GONE);
            emptyView.setVisibility(GONE);
        }
    }


    public void showEmptyView() {
        if (emptyView != null) {
            hideLoadingViews();
            // Clearing the rows means a later load-more failure also finds no data and shows the
            // error view.
            adapter.clear();
            emptyView.setVisibility(VISIBLE);
            emptyView.showEmpty();
        }
    }

    private void showErrorView() {
        if (emptyView != null) {
            hideLoadingViews();
            adapter.clear();
            emptyView.setVisibility(VISIBLE);
            emptyView.showError();
        }
    }

    public void showLoading() {
        if (progressBar != null) {
            emptyView.setVisibility(GONE);
            progressBar.setVisibility(VISIBLE);
        }
    }

    private void hideProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
        }
    }

    private void stopRefreshing() {
        if (recyclerView != null) {
            recyclerView.setRefreshing(false);
        }
    }

    private void stopLoadMore() {
        if (adapter != null) {
            adapter.pauseMore();
        }
    }

    /**
     * 根据参数来设置recyclerView列表的view偏移
     */
    public void setTranslationMoveY(float moveY) {
        // Only the empty view and the spinner are shifted; the list itself does not move.
        emptyView.setTranslationY(moveY);
        progressBar.setTranslationY(moveY);
    }

    /** Whether every region of the parent has been loaded, so load-more goes on with its resources. */
    public boolean isRegionLoadFinished() {
        return dataExhausted;
    }

    public void setPageIndexOfRegion(int regionPageIndex) {
        this.regionPageIndex = regionPageIndex;
    }

    public int getPageIndexOfRegion() {
        return regionPageIndex;
    }

    public int getPageIndexOfResource() {
        return resourcePageIndex;
    }

    public void setPageIndexOfResource(int resourcePageIndex) {
        this.resourcePageIndex = resourcePageIndex;
    }

    public void setParentRegion(RegionBean parentRegion) {
        this.parentRegion = parentRegion;
    }

    public RegionBean getParentRegion() {
        return parentRegion;
    }

    public boolean canAcceptData() {
        // Returns the same dataExhausted flag as isRegionLoadFinished.
        return dataExhausted;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public RegionResListView setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public void setViewRefreshUsed(boolean enabled) {
        // If the list has no swipe layout, the call does nothing.
        if (recyclerView != null && recyclerView.getSwipeToRefresh() != null) {
            recyclerView.getSwipeToRefresh().setEnabled(enabled);
        }
    }

    interface Listener {
        /**
         * Receives the raw adapter item, either a RegionBean or a ResourceBean.
         */
        void onItemSelected(Object object);

        void onRefreshRequested();

        void onLoadMoreRequested();
    }
}
