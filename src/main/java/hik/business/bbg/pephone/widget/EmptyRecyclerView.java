/*
 * A RecyclerView that swaps visibility with a separate empty view. It watches the current adapter
 * through an observer and checks the item count after data-change notifications, after setAdapter,
 * and when the checking flags change. No check runs until setStartCheck(true), so the empty view
 * can stay hidden during the first load.
 */
package hik.business.bbg.pephone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyRecyclerView extends RecyclerView
{

    public EmptyRecyclerView(Context context)
    {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    private View emptyView;

    /**
     * Gate for every visibility check; while false, neither this view nor the empty view is
     * touched.
     */
    private boolean startCheck;

    /**
     * Adapter items that are not real data, such as a footer, subtracted before testing for zero.
     */
    private int otherCount;

    /**
     * Re-checks after notifyDataSetChanged and item-range change notifications.
     */
    private AdapterDataObserver observer = new AdapterDataObserver()
    {
        @Override
        public void onChanged()
        {
            super.onChanged();
            checkIfEmpty();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount)
        {
            super.onItemRangeChanged(positionStart, itemCount);
            checkIfEmpty();
        }
    };

    /**
     * Stores the values only; visibility updates on the next check.
     */
    public void setEmptyView(View emptyView, int otherCount)
    {
        this.emptyView = emptyView;
        this.otherCount = otherCount;
    }

    public void setStartCheck(boolean startCheck)
    {
        this.startCheck = startCheck;
        checkIfEmpty();
    }

    public void setOtherCount(int otherCount)
    {
        this.otherCount = otherCount;
        checkIfEmpty();
    }

    private void checkIfEmpty()
    {
        if (emptyView != null && getAdapter() != null && startCheck)
        {
            // Example: itemCount 1 with otherCount 1 gives 0, so the empty view shows and the list
            // is set to GONE. itemCount 3 gives 2, so the list stays visible.
            final boolean emptyViewVisible = getAdapter().getItemCount() - otherCount == 0;
            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter)
    {
        // The old adapter is unregistered first so its later notifications no longer toggle
        // visibility.
        final Adapter oldAdapter = getAdapter();
        if (oldAdapter != null)
        {
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null)
        {
            adapter.registerAdapterDataObserver(observer);
        }

        checkIfEmpty();
    }


}
