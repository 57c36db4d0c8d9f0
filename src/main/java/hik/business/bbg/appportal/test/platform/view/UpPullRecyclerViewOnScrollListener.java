/*
 * Calls onLoadMoreData when scrolling comes to rest with the last item fully visible, but only if
 * the latest scroll step moved toward the end of the list (positive dy). onScrolled records that
 * direction on each step, and onScrollStateChanged reads it once the state becomes idle.
 */
package hik.business.bbg.appportal.test.platform.view;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class UpPullRecyclerViewOnScrollListener extends RecyclerView.OnScrollListener {
    boolean isUpPull = false;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            int itemCount = linearLayoutManager.getItemCount();

            // For an empty list itemCount - 1 is -1, the same value the layout manager returns
            // when no item is fully visible.
            if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == itemCount - 1) {
                if (isUpPull) {
                    onLoadMoreData();
                }
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        this.isUpPull = dy > 0;

    }

    public abstract void onLoadMoreData();

}
