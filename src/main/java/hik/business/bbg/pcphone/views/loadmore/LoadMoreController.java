/*
 * Ties a SwipeRefreshLayout and a RecyclerView to a LoadMoreAdapter for pull-to-refresh and
 * load-on-scroll-to-end. A scroll listener records the last visible position. When scrolling stops
 * on the footer, it asks the listener for more data unless a load is already running, the list is
 * short or no more data remains. The shared LoadState keeps a refresh and a load-more from
 * overlapping: a refresh gesture is cancelled while a load is running. The caller must call
 * endLoadMore when a page arrives, or both refresh and load-more stay blocked.
 */
package hik.business.bbg.pcphone.views.loadmore;

import android.content.Context;
import android.graphics.Color;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class LoadMoreController {

	/**
	 * refreshLayout and recyclerView must be assigned before setRefreshListener or
	 * setLoadMoreListener is called.
	 */
	public SwipeRefreshLayout refreshLayout;
	public RecyclerView recyclerView;
	public LoadMoreAdapter adapter;
	public RecyclerViewNoBugLinearLayoutManager layoutManager;

	public int lastVisiblePosition = 0;
	public boolean noMoreData = false;
	public boolean loadMoreEnabled = false;
	public LoadState loadState;

	public LoadMoreController(Context context, LoadMoreAdapter adapter) {
		this.adapter = adapter;
		this.loadState = new LoadState();

		this.layoutManager = new RecyclerViewNoBugLinearLayoutManager(context);
		this.layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
	}

	public void setRefreshListener(RefreshListener listener) {
		refreshLayout.setColorSchemeColors(Color.parseColor("#187EE3"));
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// While a load-more is running, the pull gesture is undone at once and the refresh
				// listener is not called.
				if (loadState.isLoading()) {
					refreshLayout.setRefreshing(false);
				} else {
					listener.onRefresh();
				}
			}
		});
	}

	public void setLoadMoreListener(LoadMoreListener listener) {
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(layoutManager);

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);

				// This only fires when scrolling stops with the footer as the last visible item:
				// with 12 items, lastVisiblePosition must be 11.
				if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
					if (loadState.isLoading()) return;

					// 刷新中时隐藏Footer文字；数据不足或已无更多数据时不加载
					if (loadMoreEnabled && refreshLayout.isRefreshing()) {
						adapter.setFooterState(2);
						adapter.notifyDataSetChanged();
					} else if (adapter.getItemCount() < 10 || noMoreData) {
						loadState.markIdle();
					} else {
						loadState.markLoading();
						adapter.setFooterState(0);
						adapter.notifyDataSetChanged();

						listener.onLoadMore();
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// This is updated on every scroll step, so the idle check above sees the position
				// where scrolling stopped.
				lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
			}
		});
	}

	public void beginRefreshing() {
		refreshLayout.setRefreshing(true);
		// Clearing noMoreData here lets a refreshed list load further pages again after
		// showNoMoreData.
		noMoreData = false;
	}

	public void endRefreshing() {
		refreshLayout.setRefreshing(false);
		adapter.notifyDataSetChanged();
	}

	public void endLoadMore() {
		this.loadState.markIdle();
		adapter.notifyDataSetChanged();
	}

	public void showNoMoreData() {
		noMoreData = true;
		// No notify call is made here; the "all loaded" text appears on the footer's next bind,
		// such as the one triggered by endLoadMore or endRefreshing.
		adapter.setFooterState(1);
	}

	public interface LoadMoreListener {
		void onLoadMore();
	}

	public interface RefreshListener {
		void onRefresh();
	}

	public static class LoadState {
		/**
		 * 2 means idle and 1 means loading; these are the only values ever set, and the state
		 * starts idle.
		 */
		private int state = 2;

		public void markLoading() {
			this.state = 1;
		}

		public void markIdle() {
			this.state = 2;
		}

		public boolean isLoading() {
			return state == 1;
		}
	}
}
