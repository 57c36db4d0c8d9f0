/*
 * A PopupWindow that, on Android N and above, resets its height just before dropping down. The new
 * height fills the space from the anchor's bottom edge to the bottom of the screen, minus the
 * navigation bar when the bar is taking screen space. On older versions it shows with the height
 * given to the constructor.
 */
package hik.business.bbg.pephone.commonlib.widget.popup;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.gxlog.GLog;

public class AppCompatPopupWindow extends PopupWindow {
    public AppCompatPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            //获取anchor在屏幕的位置
            anchor.getGlobalVisibleRect(rect);
            //计算出anchor控件底部到屏幕底部的距离
            int h = ScreenUtils.getScreenHeight() - rect.bottom;

            //获取窗口可见区域
            Rect frame = new Rect();
            // The anchor must sit in an Activity context, or this cast throws ClassCastException.
            Activity activity = (Activity) anchor.getContext();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int windowVisibleHeight = frame.height();
            GLog.i("AppCompatPopupWindow", "windowVisibleHeight: " + windowVisibleHeight);
            GLog.i("AppCompatPopupWindow", "statusBarHeight: " + BarUtils.getStatusBarHeight());
            GLog.i("AppCompatPopupWindow", "navBarHeight: " + BarUtils.getNavBarHeight());
            GLog.i("AppCompatPopupWindow", "heightPixels: " + anchor.getResources().getDisplayMetrics().heightPixels);
            GLog.i("AppCompatPopupWindow", "rect: " + rect);
            GLog.i("AppCompatPopupWindow", "ScreenHeight: " + ScreenUtils.getScreenHeight());
            // If the visible frame plus the status and navigation bars adds up to the full screen,
            // the navigation bar is taking space. With a bar of 130, h goes from 1940 to 1810.
            if (ScreenUtils.getScreenHeight()
                    == (windowVisibleHeight + BarUtils.getStatusBarHeight() + BarUtils.getNavBarHeight())) {
                //说明需要减去导航栏高度
                h = ScreenUtils.getScreenHeight() - rect.bottom - BarUtils.getNavBarHeight();
            }
            //设置popWindow的显示高度
            setHeight(h);
        }
        // Runs after setHeight, so the drop-down uses the height just computed.
        super.showAsDropDown(anchor);
    }

}
