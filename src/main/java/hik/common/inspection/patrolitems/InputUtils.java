/*
 * Static helpers for the soft keyboard: one hides it for a view, and the other tests whether a
 * touch falls outside an EditText's bounds.
 */
package hik.common.inspection.patrolitems;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 输入相关方法
 */
public class InputUtils {
    /** 隐藏软键盘 */
    public static boolean hideSoftInput(View view) {
        if (view == null) {
            return false;
        }

        // 去除焦点
        view.clearFocus();

        // Hiding uses the view's window token and returns whatever the manager reports. It returns
        // false for a null view or when no manager is obtained.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        return false;
    }

    /** 触摸区域是否在EditText之外 */
    public static boolean isTouchOutside(View view, MotionEvent ev) {
        if (view != null && view instanceof EditText) {
            int[] location = {0, 0};
            // 获取输入框当前的location位置
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside. With
            // left 10 and width 100, x of 10 or 110 is outside and x of 50 is inside. Views that
            // are null or not an EditText return false.
            return !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }
}
