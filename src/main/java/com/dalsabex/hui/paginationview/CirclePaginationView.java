/*
 * Draws a horizontal row of equal dots centred in the view, each 6 dp across with 8 dp gaps, and
 * colours the dot at the selected index apart from the rest. Each setter stores its value and
 * invalidates, so the next onDraw paints the new state. onMeasure is not overridden, so the row
 * only fits if the caller gives the view enough width.
 */
package com.dalsabex.hui.paginationview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page dots, the selected one in the brand colour. The count is the number of dots.
 */
public class CirclePaginationView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count = 1;
    private int selectPosition;
    private int selectColor = Color.parseColor("#2080F7");
    private int unSelectColor = Color.parseColor("#33000000");

    public CirclePaginationView(Context context) {
        this(context, null);
    }

    public CirclePaginationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        // Negative counts become 0, which draws no dots.
        this.count = Math.max(0, count);
        invalidate();
    }

    public int getCount() {
        return count;
    }

    public void setSelectPosition(int position) {
        // Not range-checked: an index outside 0 to count-1 leaves every dot in the unselected
        // colour.
        this.selectPosition = position;
        invalidate();
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectColor(String color) {
        // Color.parseColor throws IllegalArgumentException on text it cannot parse, and the old
        // colour is then kept.
        this.selectColor = Color.parseColor(color);
        invalidate();
    }

    public void setUnSelectColor(String color) {
        this.unSelectColor = Color.parseColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float radius = 3 * density;
        float gap = 8 * density;
        // Width of the whole row: with count 3 at density 2, radius is 6 and gap is 16, so 3*12 +
        // 2*16 = 68; in a 200 px view the first centre is then (200-68)/2+6 = 72.
        float total = count * radius * 2 + Math.max(0, count - 1) * gap;
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selectPosition ? selectColor : unSelectColor);
            canvas.drawCircle(x, y, radius, paint);
            // Steps one diameter plus one gap to the next dot's centre.
            x += radius * 2 + gap;
        }
    }
}
