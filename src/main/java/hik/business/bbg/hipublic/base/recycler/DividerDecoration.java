/*
 * Reserves and paints a line of height pixels, 1 by default, under every item of a vertical
 * RecyclerView except the last, judged by the adapter position against the item count in State.
 */
package hik.business.bbg.hipublic.base.recycler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 纵向列表的分割线：每个条目下方画一条 1px 的指定颜色的线，最后一项除外。
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int height;

    public DividerDecoration(int color) {
        // One pixel, not one dp, so the line is thinner on denser screens.
        this(color, 1);
    }

    public DividerDecoration(int color, int height) {
        paint.setColor(color);
        this.height = height;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // For 5 items, positions 0 to 3 get height pixels of bottom space and position 4 gets
        // none.
        outRect.set(0, 0, 0, position < state.getItemCount() - 1 ? height : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Same test as getItemOffsets, so no line is painted where no space was reserved.
            if (parent.getChildAdapterPosition(child) >= state.getItemCount() - 1) {
                continue;
            }
            int top = child.getBottom();
            // Spans the list's width minus its left and right padding, drawn in the gap just below
            // the child.
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
