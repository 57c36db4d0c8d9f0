/*
 * Draws a vertical wheel of adapter items centred on currentItem between two divider lines, fading
 * each item by its distance from the middle. A touch sequence is either a drag, which only offsets
 * the drawing until release, or a tap. On release, the offset or the tap position becomes a step
 * count, the current item moves by it within the item range, and every listener is told the wheel
 * stopped. Subclasses hook in by overriding notifyChanged and notifyStopped.
 */
package hik.common.bbg.picktime.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import hik.common.bbg.picktime.wheel.adapter.WheelAdapter;
import hik.common.bbg.picktime.wheel.listener.OnWheelChangeListener;

/**
 * A vertical picker wheel: the current item sits in the middle with its neighbours above and
 * below. Dragging moves the items; on release the nearest item becomes current. A tap above or
 * below the middle moves one item. Listeners hear every change of the current item and the stop.
 */
public class WheelView extends View {

    /**
     * Five rows fit the default height; drawing goes one row past them on each side.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private int currentItem;
    private final List<OnWheelChangeListener> changeListeners = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /**
     * 40dp in pixels, used for each row, for the default size and for turning a drag into steps.
     */
    private final int itemHeight;
    private float downY;
    /**
     * Vertical distance of the current drag, added to every row's y; zero when not dragging.
     */
    private float dragOffset;
    /**
     * Set once the finger moves more than a quarter row, which makes the release a drag rather
     * than a tap.
     */
    private boolean dragged;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        linePaint.setColor(Color.parseColor("#1A000000"));
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Keeps the index but clamps it to the new item count.
        int clamped = clamp(currentItem);
        // Listeners are told only if the index actually changed; with an empty adapter the index
        // becomes 0.
        if (clamped != currentItem) {
            setCurrentItem(clamped);
        }
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void addChangeListener(OnWheelChangeListener listener) {
        changeListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    public void setCurrentItem(int index, boolean animated) {
        // Out-of-range indices go to the first or last item, and an unchanged result returns
        // without notifying.
        int item = clamp(index);
        if (item == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = item;
        invalidate();
        notifyChanged(old, item);
    }

    public int getItemCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private int clamp(int index) {
        int count = getItemCount();
        if (count == 0) {
            return 0;
        }
        // With 10 items, -3 becomes 0 and 12 becomes 9.
        return Math.max(0, Math.min(count - 1, index));
    }

    protected void notifyChanged(int oldValue, int newValue) {
        // Listeners are called over a copy, so one of them may add a listener during the callback.
        for (OnWheelChangeListener listener : new ArrayList<>(changeListeners)) {
            listener.onWheelChanged(this);
        }
    }

    protected void notifyStopped() {
        for (OnWheelChangeListener listener : new ArrayList<>(changeListeners)) {
            listener.onWheelScrollStop(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is five rows tall and two rows wide, limited by the parent's spec.
        int height = resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec);
        int width = resolveSize(itemHeight * 2, widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemCount();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        // Goes from -3 to 3, one row past each visible edge, so rows sliding in during a drag are
        // drawn; indices outside the adapter are skipped.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * itemHeight + dragOffset;
            // Distance is 0 at the middle and 1 at two and a half rows away, so alpha falls from
            // 230 to 70; a row two rows away gives 0.8 and alpha 102.
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * (VISIBLE_ITEMS / 2f)));
            textPaint.setColor(Color.argb((int) (230 - 160 * distance), 0, 0, 0));
            // Subtracting half of descent plus ascent centres the text vertically on y.
            canvas.drawText(adapter.getItemText(index).toString(), x, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture once the wheel has the
                // down event.
                getParent().requestDisallowInterceptTouchEvent(true);
                downY = event.getY();
                dragOffset = 0;
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset = event.getY() - downY;
                if (Math.abs(dragOffset) > itemHeight / 4f) {
                    dragged = true;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int steps;
                if (dragged) {
                    // Dragging down shows earlier items, hence the minus: with 120-pixel rows, a
                    // 200-pixel drag down rounds to 2 and moves two items back.
                    steps = -Math.round(dragOffset / itemHeight);
                } else {
                    float fromCenter = event.getY() - getHeight() / 2f;
                    // A tap within half a row of the middle stays put; a tap below moves one item
                    // on, and a tap above moves one item back.
                    steps = Math.abs(fromCenter) < itemHeight / 2f ? 0 : (fromCenter > 0 ? 1 : -1);
                }
                dragOffset = 0;
                if (steps != 0) {
                    setCurrentItem(currentItem + steps, true);
                } else {
                    invalidate();
                }
                // Sent after every release, cancel included, even when the item did not change.
                notifyStopped();
                if (!dragged) {
                    // Called only for taps, so click listeners and accessibility see taps but not
                    // drags.
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
