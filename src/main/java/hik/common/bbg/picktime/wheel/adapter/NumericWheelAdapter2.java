package hik.common.bbg.picktime.wheel.adapter;

import android.content.Context;

import java.util.Locale;

/**
 * Whole numbers from min to max (both included), each shown with a String.format pattern such as
 * "%02d月". Index 0 is the min value.
 */
public class NumericWheelAdapter2 implements WheelAdapter {

    private int minValue;
    private int maxValue;
    private final String format;

    public NumericWheelAdapter2(Context context, int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    /**
     * @return whether the value changed (the wheel then needs the adapter set again)
     */
    public boolean setMinValue(int minValue) {
        boolean changed = this.minValue != minValue;
        this.minValue = minValue;
        return changed;
    }

    /**
     * @return whether the value changed (the wheel then needs the adapter set again)
     */
    public boolean setMaxValue(int maxValue) {
        boolean changed = this.maxValue != maxValue;
        this.maxValue = maxValue;
        return changed;
    }

    public boolean updateMaxValue(int maxValue) {
        return setMaxValue(maxValue);
    }

    /**
     * @return the number at index, or null outside the range
     */
    public Integer getItem(int index) {
        return index >= 0 && index < getItemCount() ? minValue + index : null;
    }

    @Override
    public int getItemCount() {
        return Math.max(0, maxValue - minValue + 1);
    }

    @Override
    public CharSequence getItemText(int index) {
        Integer value = getItem(index);
        if (value == null) {
            return "";
        }
        return format == null ? String.valueOf(value) : String.format(Locale.getDefault(), format, value);
    }
}
