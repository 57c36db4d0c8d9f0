/*
 * Links the inner RecyclerView of this EasyRecyclerView to the nearest enclosing ScrollLayout by
 * passing it to setAssociatedRecyclerView. Linking happens on every attach to a window and
 * whenever bindToScrollLayout is called directly, as RegionResListView does when its mode changes.
 */
package hik.bussiness.isms.vmsphone.resource.regionres;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.jude.easyrecyclerview.EasyRecyclerView;

import hik.common.isms.basic.widget.scrolllayout.ScrollLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 具有滑动联动能力的自定义recyclerView
 */
public class ScrollLayoutRecyclerView extends EasyRecyclerView {
    private final ScrollDispatcher scrollDispatcher = new ScrollDispatcher();

    public ScrollLayoutRecyclerView(Context context) {
        super(context);
    }

    public ScrollLayoutRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollLayoutRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // At attach time the view sits in its final parent chain, so the walk up to the
        // ScrollLayout can succeed.
        bindToScrollLayout();
    }

    /**
     * 绑定到当前包含的 ScrollLayout
     */
    public void bindToScrollLayout() {
        ViewParent parent = this.getParent();

        // Walks up the parent chain and stops at the first ScrollLayout, so only the nearest one
        // is linked. If no ancestor is a ScrollLayout, nothing is linked. Each call sets the link
        // again, so repeated calls keep it pointing at this list.
        while (parent != null) {
            if (parent instanceof ScrollLayout) {
                ScrollLayout scrollLayout = (ScrollLayout) parent;
                scrollLayout.setAssociatedRecyclerView(getRecyclerView());
                break;
            }
            parent = parent.getParent();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private class ScrollDispatcher extends RecyclerView.OnScrollListener {
        private final List<RecyclerView.OnScrollListener> listeners = new ArrayList<>();

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            List<RecyclerView.OnScrollListener> listenersCopy = new ArrayList<>(listeners);
            for (RecyclerView.OnScrollListener listener : listenersCopy) {
                listener.onScrollStateChanged(recyclerView, newState);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            List<RecyclerView.OnScrollListener> listenersCopy = new ArrayList<>(listeners);
            for (RecyclerView.OnScrollListener listener : listenersCopy) {
                listener.onScrolled(recyclerView, dx, dy);
            }
        }
    }
}
