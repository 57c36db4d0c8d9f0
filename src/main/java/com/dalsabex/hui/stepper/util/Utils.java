/*
 * Static helpers that show or hide the soft keyboard for a view and convert between dp and pixels
 * using the display density.
 */
package com.dalsabex.hui.stepper.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 公用代码归类
 */
public class Utils {

    /**
     * 显示键盘
     */
    public static void showKeyboard(View view) {
        InputMethodManager inputManager = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            // Focus is requested first because the input method is shown for the focused view.
            view.requestFocus();
            inputManager.showSoftInput(view, 0);
        }

    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(View view) {
        InputMethodManager inputManager = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            // Hides the keyboard for the window the view belongs to, found through the view's
            // window token.
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * dp转为px
     * 
     * @param dp
     *            dp
     * @return px
     */
    public static float dp2px(Context context, float dp) {
        // With density 2.0, 10 dp gives 10 × 2 + 0.5 = 20.5; the result is returned as a float,
        // not rounded to an integer.
        return dp * context.getResources().getDisplayMetrics().density + 0.5f;
    }

    /**
     * px转为dp
     * 
     * @param px
     *            px
     * @return dp
     */
    public static float px2dp(Context context, float px) {
        // With density 2.0, 20 px gives 20 / 2 + 0.5 = 10.5.
        return px / context.getResources().getDisplayMetrics().density + 0.5f;
    }

}
