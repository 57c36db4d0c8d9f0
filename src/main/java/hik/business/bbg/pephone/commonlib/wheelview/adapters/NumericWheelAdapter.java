/*
 * Maps an index to the number minValue + index; the count is the inclusive span and never
 * negative, e.g. 1..12 gives 12 items.
 */
package hik.business.bbg.pephone.commonlib.wheelview.adapters;

import android.content.Context;

/**
 * The numbers minValue..maxValue as wheel items, each written with a format such as "%02d月".
 */
public class NumericWheelAdapter {
    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public int getItemsCount() {
        return Math.max(0, maxValue - minValue + 1);
    }

    public String getItemText(int index) {
        int value = minValue + index;
        // A null format falls back to the plain decimal number.
        return format != null ? String.format(format, value) : Integer.toString(value);
    }
}
