/*
 * Shows and hides the soft keyboard for a view through the InputMethodManager. It also watches an
 * Activity's content view for layout changes to judge whether the keyboard is open. The show and
 * hide calls return what InputMethodManager reports, or false when the service is not available.
 */
package hik.business.bbg.hipublic.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

/**
 * 键盘工具类，包括弹出键盘、隐藏键盘、检测键盘状态工具
 */
public class KeyboardUtils {
    /**
     * 隐藏键盘
     * @param focus 当前有焦点的editText，隐藏键盘前需要失去焦点
     * @return 是否成功隐藏键盘
     */
    public static boolean hideKeyboard(View focus) {
        focus.clearFocus();
        InputMethodManager inputManager = (InputMethodManager) focus.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            return inputManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * 显示键盘
     * @param focus 当前获得焦点的editText，显示键盘时需要获取焦点，否则无法输入
     * @return 是否成功显示键盘
     */
    public static boolean showKeyboard(View focus) {
        focus.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) focus.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            return inputManager.showSoftInput(focus, 0);
        }
        return false;
    }

    /**
     * 给Activity添加键盘显示隐藏回调
     * @param activity 需要进行监听的Activity
     * @param listener 回调监听器
     */
    public static void addKeyboardVisibilityListener(Activity activity,
                                                     final OnKeyboardVisibilityListener listener) {
        final FrameLayout content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    // Starts at 0, so the first layout pass always reports a state. Later passes
                    // report only when the visible height changes.
                    private int lastHeight;

                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect(); // 可视区域
                        content.getWindowVisibleDisplayFrame(r);
                        int newHeight = r.height(); // 可视区域高度
                        // 当键盘弹出时，可视区域高度会变小，软键盘高度 = 整个屏幕高度 -可视屏幕高度
                        if (lastHeight == newHeight) {
                            return;
                        }
                        lastHeight = newHeight;
                        // 屏幕高度与可视区域高度之差大于屏幕高度的四分之一时，认为键盘已弹出
                        int screenHeight = content.getRootView().getHeight();
                        // Root height 2000 and visible height 1200 differ by 800, which is more
                        // than 2000 / 4 = 500, so the keyboard counts as visible. A difference of
                        // 100, for example from a status bar, counts as hidden.
                        if (screenHeight - newHeight > screenHeight / 4) {
                            if (listener != null) {
                                // r.bottom, the lower edge of the visible window frame, is passed
                                // as the position.
                                listener.onKeyboardVisibilityChange(true, r.bottom);
                            }
                        } else {
                            if (listener != null) {
                                listener.onKeyboardVisibilityChange(false, r.bottom);
                            }
                        }
                    }
                });
    }

    /**
     * 键盘可见性改变监听
     *
     */
    public interface OnKeyboardVisibilityListener {
        /**
         * 键盘显示隐藏切换
         *
         * @param isVisible 键盘是否可见
         * @param position  可视区域的底部位置
         */
        void onKeyboardVisibilityChange(boolean isVisible, int position);
    }
}
