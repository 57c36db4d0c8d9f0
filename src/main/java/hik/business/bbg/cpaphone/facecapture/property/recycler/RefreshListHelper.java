/*
 * Connects a SwipeRefreshLayout and a RecyclerView to a LoadMoreAdapter, so a pull reloads and a
 * scroll to the footer asks for the next page. Callers assign recyclerView and refreshLayout
 * first, then call setOnLoadMoreListener, which attaches the adapter and layout manager, and then
 * refresh. LoadState marks a page request in flight and blocks both gestures until
 * notifyDataChanged sets it idle again. loadFinished, set by markNoMore and cleared by
 * setRefreshing, stops further page requests.
 */
package hik.business.bbg.cpaphone.facecapture.property.recycler;

import android.content.Context;
import android.graphics.Color;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class RefreshListHelper {
    /**
     * Updated on every scroll event and compared with the adapter count when scrolling stops.
     */
    public int lastVisiblePosition = 0;    //当前最后一个可见的Item位置
    public boolean loadFinished = false;   //是否不能再加载更多
    public boolean headerMode = false;     //下拉刷新中滚到底部时是否清空尾部文字
    public LoadState loadState;
    public LoadMoreAdapter adapter;
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;

    public RefreshListHelper(Context context, LoadMoreAdapter adapter) {
        this.adapter = adapter;
        loadState = new LoadState();
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    }

    /**
     * 设置下拉刷新监听
     *
     * @param listener 下拉刷新监听器
     */
    public void refresh(OnRefreshListener listener) {
        refreshLayout.setColorSchemeColors(Color.parseColor("#187EE3"));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull during a page load is dropped: the spinner is hidden and the listener is
                // not called.
                if (loadState.isLoading()) {
                    refreshLayout.setRefreshing(false);
                } else {
                    listener.onRefresh();
                }
            }
        });
    }

    /**
     * 设置上拉加载监听
     *
     * @param listener 上拉加载监听器
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        //添加Adapter
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Fires only when the last position, the footer, is visible at rest and no page
                // load is pending.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&     //表示滚动停止了
                        lastVisiblePosition + 1 == adapter.getItemCount() &&
                        !loadState.isLoading()) {
                    // When headerMode is set and refreshLayout.isRefreshing() holds, the footer text is
                    // blanked and no page is requested.
                    if (headerMode && refreshLayout.isRefreshing()) {
                        adapter.setFooterState(LoadMoreAdapter.FOOTER_STATE_NONE);
                        adapter.notifyDataSetChanged();
                        return;
                    }

                    // The count includes the footer and any header rows, so 10 owners in
                    // OwnerListAdapter give 12 and never load more.
                    if (adapter.getItemCount() < 20 || loadFinished) {
                        loadState.setIdle();
                    } else {
                        // 加载更多数据
                        loadState.setLoading();
                        adapter.setFooterState(LoadMoreAdapter.FOOTER_STATE_LOADMORE);
                        adapter.notifyDataSetChanged();

                        listener.onLoadMore();
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 获得当前的界面上最后一个可见的项目的position，用来判断加载更多
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * 开始刷新数据
     */
    public void setRefreshing() {
        //显示下拉刷新的Loading
        refreshLayout.setRefreshing(true);
        //重置"是否没有更多数据"的标识
        loadFinished = false;
    }

    /**
     * 停止刷新数据
     */
    public void stopRefreshing() {
        //关闭 下拉刷新 的Loading
        refreshLayout.setRefreshing(false);
        //刷新 上拉加载 的Loading
        adapter.notifyDataSetChanged();
    }

    /**
     * Callers must call this after each page result or error; otherwise the state stays loading
     * and both gestures stay blocked.
     */
    public void notifyDataChanged() {
        //设置加载状态，使得可以上拉时加载更多监听事件
        loadState.setIdle();
        //更新加载Loading
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置“没有更多数据”标识，调用此标识后无法再通过上拉来加载数据
     */
    public void markNoMore() {
        // The footer text changes only on the next adapter notification.
        loadFinished = true;
        adapter.setFooterState(LoadMoreAdapter.FOOTER_STATE_NO_MORE);
    }

    public interface OnRefreshListener {
        /**
         * 下拉刷新回调
         */
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        /**
         * 上拉加载回调
         */
        void onLoadMore();
    }

    /**
     * 上拉加载的状态标识
     */
    public static class LoadState {
        /**
         * Only loading versus not loading matters; isLoading compares the state against
         * LOAD_LOADING.
         */
        private static final int LOAD_IDLE = 2; // idle
        private static final int LOAD_LOADING = 1;  // loading
        private int state = LOAD_IDLE;

        public void setLoading() {
            state = LOAD_LOADING;
        }

        public void setIdle() {
            state = LOAD_IDLE;
        }

        /**
         * 是否正在加载，正在加载时会拦截下拉刷新和上拉加载
         */
        public boolean isLoading() {
            return state == LOAD_LOADING;
        }
    }
}
