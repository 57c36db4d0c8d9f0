/*
 * Wraps the platform NumberPicker as an index-based wheel. setAdapter turns the adapter's items
 * into display labels over the range 0..count-1, so the picker's value is the item index. Value
 * changes go to the one registered OnWheelChangedListener as onChanged, and each return to the
 * idle scroll state goes to it as onStop.
 */
package hik.business.bbg.pephone.commonlib.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import hik.business.bbg.pephone.commonlib.wheelview.adapters.NumericWheelAdapter;
import hik.business.bbg.pephone.commonlib.wheelview.listeners.OnWheelChangedListener;

/**
 * A scrolling wheel of the adapter's items (built on the platform NumberPicker); the current item
 * is an index into the adapter.
 */
public class IOSWheelView extends NumberPicker {
    private OnWheelChangedListener listener;

    public IOSWheelView(Context context) {
        this(context, null);
    }

    public IOSWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so the
        // value is only changed by scrolling.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        // Without wrapping, the wheel stops at the first and last item instead of cycling round.
        setWrapSelectorWheel(false);
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (listener != null) {
                listener.onChanged(this, oldVal, newVal);
            }
        });
        setOnScrollListener((view, state) -> {
            if (state == OnScrollListener.SCROLL_STATE_IDLE && listener != null) {
                listener.onStop(this);
            }
        });
    }

    public void setAdapter(NumericWheelAdapter adapter) {
        // An empty adapter still gets one label, because the range must hold at least one value;
        // min 5 and max 3 give count 1 and the single label for 5.
        int count = Math.max(1, adapter.getItemsCount());
        String[] labels = new String[count];
        for (int i = 0; i < count; i++) {
            labels[i] = adapter.getItemText(i);
        }
        // The old index is clamped to the new last item, e.g. index 30 with a 28-item adapter
        // becomes 27.
        int current = Math.min(getValue(), count - 1);
        // Labels are cleared before the bounds change, so the picker never holds a labels array
        // whose length differs from its range while min and max move.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(count - 1);
        setDisplayedValues(labels);
        setValue(current);
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCurrentItem(int index) {
        // Out-of-range indexes are clamped to the first or last item instead of being passed to
        // setValue.
        setValue(Math.max(getMinValue(), Math.min(getMaxValue(), index)));
    }
}
