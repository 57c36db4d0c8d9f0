package hik.business.bbg.pephone.commonlib.utils;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import hik.business.bbg.hipublic.utils.KeyboardUtils;

/**
 * Soft keyboard helpers of pephone; showing and hiding are hipublic's KeyboardUtils.
 */
public class KeyboardUtil {
    public static boolean hideKeyboard(View focus) {
        return KeyboardUtils.hideKeyboard(focus);
    }

    public static boolean showKeyboard(View focus) {
        return KeyboardUtils.showKeyboard(focus);
    }

    /**
     * True when the focused view is an EditText and the touch falls outside it, i.e. the keyboard
     * should go away.
     */
    public static boolean shouldHideInput(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] loc = new int[2];
            v.getLocationInWindow(loc);
            int left = loc[0], top = loc[1];
            int right = left + v.getWidth(), bottom = top + v.getHeight();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }
}
