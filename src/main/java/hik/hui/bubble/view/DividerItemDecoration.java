/*
 * Draws separator lines between RecyclerView items: getItemOffsets reserves room for them and
 * onDraw paints them. The orientation names the line itself. VERTICAL draws a full-height line to
 * the right of every attached child, and HORIZONTAL draws an inset line below each child except
 * the last. A line uses the theme's list divider drawable when the theme has one. The
 * four-argument constructor also draws a filled rect in the given colour over it.
 */
package hik.hui.bubble.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.hui.bubble.util.DensityUtils;

/**
 * RecyclerView分割线，Android原生提供的分割线分水平与竖直两个方向
 * 当布局为纵向线性布局时，则RecyclerView应该使用水平分割线
 * 当布局为横向线性布局时，则RecyclerView应该使用竖直分割线
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Read in the constructor as the theme's listDivider; divider stays null when the theme has
     * none, and then only the paint can draw.
     */
    private static final int[] ATTRS = new int[] { android.R.attr.listDivider };
    private Drawable divider;
    private int orientation;           //方向
    /**
     * Thickness in pixels of both the reserved space and the drawn line; the drawable is stretched
     * to this thickness instead of keeping its own size.
     */
    private int dividerSize = 1;       //分割线大小
    private Context context;
    private Paint dividerPaint;

    public DividerItemDecoration(Context context, int orientation) {
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.context = context;
        this.orientation = orientation;

        final TypedArray array = context.obtainStyledAttributes(ATTRS);
        divider = array.getDrawable(0);
        array.recycle();
    }


    public DividerItemDecoration(Context context, int orientation, int dividerSize, int color) {
        // Runs the two-argument constructor first, so the orientation check and the theme divider
        // still apply.
        this(context, orientation);
        this.dividerSize = dividerSize;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(color);
        dividerPaint.setStyle(Paint.Style.FILL);


    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (orientation == LinearLayoutManager.VERTICAL) {
            // VERTICAL puts a vertical line right of each child and splits its space half per
            // side. An odd size puts the extra pixel on the right, so 3 gives 1 + 2.
            outRect.set(dividerSize / 2, 0, dividerSize - dividerSize / 2, 0);
        } else {
            // HORIZONTAL reserves the line's thickness below every child.
            outRect.set(0, 0, 0, dividerSize);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(canvas, parent);
        } else {
            drawHorizontal(canvas, parent);
        }
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {

        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        // Stops one short, so the last attached child gets no line even though getItemOffsets
        // reserved space below it.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts just below the child's bottom margin, inside the space reserved by
            // getItemOffsets.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;

            //使用DRAWABLE
            if (divider != null) {
                //设置边距
                //水平分割线距离左边的预留边距16dp,距离右边缘是20dp
                divider.setBounds(left + DensityUtils.dpToPx(context, 16f), top,
                        right - DensityUtils.dpToPx(context, 20f), bottom);
                divider.draw(canvas);
            }
            //使用画笔
            if (dividerPaint != null) {
                // Drawn after the drawable, so when both exist the coloured rect covers it.
                canvas.drawRect(left + DensityUtils.dpToPx(context, 16f), top,
                        right - DensityUtils.dpToPx(context, 20f), bottom, dividerPaint);
            }
        }
    }

    private void drawVertical(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        // Unlike drawHorizontal, this draws for every child, the last one included, across the
        // parent's height between its paddings.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            //使用DRAWABLE
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            //使用画笔
            if (dividerPaint != null) {
                canvas.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }
}
