/*
 * Adds fixed gaps around RecyclerView items and can paint them. getItemOffsets reserves right and
 * bottom space for every item, plus top space for adapter position 0. onDraw, which runs beneath
 * the items, fills each child's bottom strip with the paint when one exists.
 */
package hik.business.bbg.pephone.commonlib.recylerview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing between list or grid items: horizontalSpace to the right and verticalSpace below each
 * item, offset before the first item; a color other than -1 fills the gaps.
 */
public class LinearDecoration extends RecyclerView.ItemDecoration {
    private final int offset;
    private final int horizontalSpace;
    private final int verticalSpace;
    /**
     * Null when color was -1, which onDraw reads as no painting; an ARGB color equal to -1 (opaque
     * white) is therefore never drawn.
     */
    private final Paint paint;

    public LinearDecoration(int offset, int horizontalSpace, int verticalSpace, int color) {
        this.offset = offset;
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        if (color != -1) {
            paint = new Paint();
            paint.setColor(color);
        } else {
            paint = null;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With offset 10, horizontalSpace 4 and verticalSpace 8, position 0 gets (0, 10, 4, 8) and
        // later items get (0, 0, 4, 8).
        outRect.set(0, position == 0 ? offset : 0, horizontalSpace, verticalSpace);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (paint == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Only the strip below each child, widened by horizontalSpace, is filled; the gap to
            // the right of a child stays unpainted.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + horizontalSpace, child.getBottom() + verticalSpace, paint);
        }
    }
}
