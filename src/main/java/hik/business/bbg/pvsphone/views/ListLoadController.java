/*
 * Coordinates pull-to-refresh and page-by-page loading for a RecyclerView. Callers assign
 * refreshLayout and recyclerView before registering the listeners. A scroll listener tracks the
 * last visible row and requests the next page when scrolling stops on the final row. A LoadGuard
 * lock is set when a page is requested and blocks further page requests and refreshes until
 * resetLoading releases it. Footer state is pushed into the LoadMoreAdapter as codes 0, 1 and 2.
 */
package hik.business.bbg.pvsphone.views;

import android.content.Context;
import android.graphics.Color;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import hik.business.bbg.pvsphone.adapter.LoadMoreAdapter;

/*
 *******************************************************
 * @file: ListLoadController.java
 * <p>
 * 控制list分页加载，以及刷新操作
 * <p>
 *******************************************************
*/
public class ListLoadController {
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * Refreshed on every scroll callback and compared with the item count to detect that the final
     * row is on screen.
     */
    public int lastVisiblePosition = 0;
    public boolean allLoaded = false; //没有更多了
    public boolean hasFooter = false;
    public LoadMoreAdapter adapter;
    public LoadGuard loadGuard;
    public LinearLayoutManager layoutManager;

    /**
     * ListLoadController
     *
     * @param context context
     * @param adapter adapter
     */
    public ListLoadController(Context context, LoadMoreAdapter adapter) {
        this.adapter = adapter;
        this.loadGuard = new LoadGuard();
        this.layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    }

    /**
     * 设置刷新回调，
     * 使用该方法前，需先设置刷新变量{@link ListLoadController#refreshLayout}。
     *
     * @param listener 刷新回调
     */
    public void setRefreshListener(final OnRefreshListener listener) {
        refreshLayout.setColorSchemeColors(Color.parseColor("#187EE3"));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe made while a page request holds the lock is dropped and its spinner
                // hidden, so a refresh never starts during a page load.
                if (loadGuard.isLocked()) {
                    refreshLayout.setRefreshing(false);
                    return;
                }
                listener.onRefresh();
            }
        });
    }

    /**
     * 设置分页加载回调
     * 使用该方法前，需先设置{@link ListLoadController#recyclerView}变量。
     *
     * @param listener 加载更多回调
     */
    public void setLoadMoreListener(final OnLoadMoreListener listener) {
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // With 10 items and row 9 visible, 9 + 1 == 10 and the check passes. With row 8 as
                // the last visible row, nothing happens.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition + 1 == adapter.getItemCount()
                        && !loadGuard.isLocked()) {

                    // With a footer and refreshLayout.isRefreshing() true, the adapter is set to state 2 and
                    // no page is requested.
                    if (hasFooter && refreshLayout.isRefreshing()) {
                        adapter.setState(2);
                        adapter.notifyDataSetChanged();
                        return;
                    }

                    // With fewer than 10 items, or after showNoMore, no page is requested. The
                    // unlock here changes nothing, because the lock was already checked clear
                    // above.
                    if (adapter.getItemCount() < 10 || allLoaded) {
                        loadGuard.unlock();
                        return;
                    }

                    // Locking before the callback stops later idle events from requesting the same
                    // page again. resetLoading must run when the page finishes, whether it
                    // succeeds or fails; otherwise both loading and refresh stay blocked.
                    loadGuard.lock();
                    adapter.setState(0);
                    adapter.notifyDataSetChanged();
                    listener.onLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * 开始刷新
     */
    public void startRefresh() {
        this.refreshLayout.setRefreshing(true);
        // Clearing allLoaded lets paging resume after a list that had reached its end is reloaded.
        allLoaded = false;
    }

    /**
     * 停止刷新
     */
    public void stopRefresh() {
        this.refreshLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * 重置加载
     */
    public void resetLoading() {
        loadGuard.unlock();
        adapter.notifyDataSetChanged();
    }

    /**
     * 不再加载
     */
    public void showNoMore() {
        allLoaded = true;
        // No notifyDataSetChanged is called here. The new footer state appears on the next notify,
        // such as the one from stopRefresh or resetLoading.
        adapter.setState(1);
    }


    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public static class LoadGuard {
        /**
         * 1 means locked and 2 means unlocked; the guard starts unlocked.
         */
        private int state = 2;

        /**
         * 加锁
         */
        public void lock() {
            state = 1;
        }

        /**
         * 解锁
         */
        public void unlock() {
            this.state = 2;
        }

        /**
         * 判断是否已经加锁
         *
         * @return 是否已经加锁
         */
        public boolean isLocked() {
            return state == 1;
        }
    }
}
