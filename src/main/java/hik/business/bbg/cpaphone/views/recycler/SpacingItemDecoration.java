/*
 * Draws a coloured line under list items in a RecyclerView and reserves the space for it.
 * drawsBelow decides per item whether a line is wanted, and both getItemOffsets and onDraw call
 * it, so the gap made during layout and the line painted into it always agree. The first adapter
 * position also gets a top gap of offset pixels.
 */
package hik.business.bbg.cpaphone.views.recycler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 功能：列表项之间的彩色分隔线
 * <p>
 * size 为分隔线左右缩进（负值表示两侧各缩进该值的绝对值），height 为线高；
 * skipViewType 类型的条目下方不画线；offset 为整个列表的上方留白。
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private final int height;
    private final int skipViewType;
    /**
     * Not final and zero until setOffset is called; it is read on each getItemOffsets call, so it
     * applies from the next layout pass.
     */
    private int offset;

    public SpacingItemDecoration(int color, int size, int height) {
        // Uses Integer.MIN_VALUE as the skip type, so only an adapter that returns that exact view
        // type would lose its line.
        this(color, size, height, Integer.MIN_VALUE);
    }

    public SpacingItemDecoration(int color, int size, int height, int skipViewType) {
        paint.setColor(color);
        this.size = size;
        this.height = height;
        this.skipViewType = skipViewType;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * False for a view not yet bound to an adapter position, when there is no adapter, and for the
     * last item, so the list never ends with a line.
     */
    private boolean drawsBelow(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (position == RecyclerView.NO_POSITION || adapter == null || position >= adapter.getItemCount() - 1) {
            return false;
        }
        // The item's own view type is checked, so a skipped type loses the line below it, not the
        // one above.
        return adapter.getItemViewType(position) != skipViewType;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Only adapter position 0 gets the top offset; every item that drawsBelow accepts gets
        // height pixels of bottom space.
        outRect.set(0, parent.getChildAdapterPosition(view) == 0 ? offset : 0, 0,
                drawsBelow(view, parent) ? height : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Both signs of size inset both ends by its absolute value: size -16 on a 1080px-wide list
        // with no padding draws from x=16 to x=1064.
        int inset = Math.abs(size);
        int left = parent.getPaddingLeft() + inset;
        int right = parent.getWidth() - parent.getPaddingRight() - inset;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (drawsBelow(child, parent)) {
                // The line fills the height-pixel gap that getItemOffsets left just below the
                // child's bottom edge.
                int top = child.getBottom();
                c.drawRect(left, top, right, top + height, paint);
            }
        }
    }
}
