/*
 * Input filter that accepts an edit only when the resulting whole text parses as an int no larger
 * than maxValue.
 */
package hik.business.bbg.hipublic.base.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 最大值输入，使用方法:<br/>
 * editText.setFilters(new InputFilter[]{new MaxValueFilter(100)});
 */
public class MaxValueFilter implements InputFilter {

    public MaxValueFilter() {
    }

    public MaxValueFilter(int maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * Stays 0 with the no-argument constructor, so then only values of 0 or below pass.
     */
    private int maxValue;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            //检查输入会产生的新值
            int value = Integer.parseInt(dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length()));
            if (value <= maxValue) {
                // Null tells the EditText to keep the input as typed.
                return null;
            }
        } catch (NumberFormatException e) {
            // Text that is not an int, such as a lone "-" or an empty field, lands here; returning
            // "" drops the typed text, but the dstart..dend range is still replaced, so deletions
            // go through.
            return "";
        }
        //不允许输入
        return "";
    }
}
