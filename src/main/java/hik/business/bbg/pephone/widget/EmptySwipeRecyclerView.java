/*
 * A SwipeRecyclerView that swaps visibility with an empty view. It has the same mechanism as
 * EmptyRecyclerView: an observer on the current adapter re-checks the item count minus otherCount
 * after data changes, after setAdapter, and when setStartCheck or setOtherCount is called. Nothing
 * is toggled until setStartCheck(true) and setEmptyView have both been called and an adapter is
 * set.
 */
package hik.business.bbg.pephone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * 自定义SwipeRecyclerView
 * 当adapter为空时，显示空布局
 */
public class EmptySwipeRecyclerView extends SwipeRecyclerView
{

    public EmptySwipeRecyclerView(Context context)
    {
        super(context);
    }

    public EmptySwipeRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public EmptySwipeRecyclerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    private View emptyView;

    /**
     * While false, checkIfEmpty does nothing, so the empty view can stay hidden until the first
     * data arrives.
     */
    private boolean startCheck;

    private int otherCount;

    /**
     * Re-checks emptiness after notifyDataSetChanged and item-range change notifications only.
     */
    private RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver()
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
     * Stores the view and the count without checking; the next data change or flag setter applies
     * them.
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

    /**
     * 设置在空布局中要排除计数的数量
     * 例：当list为空时需显示空布局，但list需添加一个LoadMoreView来加载，但这个LoadMoreView不应被计入
     * 或其他需要排除在空布局之外的View都可以通过此方式，使它们尽可能忽略对容器size的影响
     *
     * @param otherCount 需排除的物件个数
     */
    public void setOtherCount(int otherCount)
    {
        this.otherCount = otherCount;
        checkIfEmpty();
    }

    private void checkIfEmpty()
    {
        if (emptyView != null && getAdapter() != null && startCheck)
        {
            // Example: an adapter holding only a LoadMoreView gives itemCount 1. With otherCount 1
            // that is 0, so the empty view becomes VISIBLE and this list GONE.
            final boolean emptyViewVisible = getAdapter().getItemCount() - otherCount == 0;
            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter)
    {
        // The old adapter is unregistered before swapping so it can no longer drive visibility.
        final RecyclerView.Adapter oldAdapter = getAdapter();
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
