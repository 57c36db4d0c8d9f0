/*
 * Popup whose shown height runs from the anchor's bottom edge to the bottom of the screen. On API
 * 24 and above, showAsDropDown measures where the anchor sits on screen and sets the height before
 * showing. On older versions the height given to the constructor is kept.
 */
package hik.common.inspection.patrolitems;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;

class DropDownPopupWindow extends PopupWindow {

    public DropDownPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //测量anchor在屏幕中的位置,
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            Window window = ((Activity) anchor.getContext()).getWindow();
            Rect windowFrame = new Rect();
            //当前可见区域
            window.getDecorView().getWindowVisibleDisplayFrame(windowFrame);
            // When this equality holds, BarUtils.getNavBarHeight() is taken off the height as well.
            if ((BarUtils.getStatusBarHeight() + BarUtils.getNavBarHeight()) == (ScreenUtils.getScreenHeight() - windowFrame.height())) {    //状态栏与虚拟导航栏都在显示,高度需扣除导航栏
                // With a 2000 px screen, the anchor's bottom at 300 and a 100 px navigation bar,
                // the height is 1600; in the other branch it would be 1700.
                int availableHeight = ScreenUtils.getScreenHeight() - visibleFrame.bottom - BarUtils.getNavBarHeight();
                this.setHeight(availableHeight);
            } else {
                int availableHeight = ScreenUtils.getScreenHeight() - visibleFrame.bottom;
                this.setHeight(availableHeight);
            }
        }
        super.showAsDropDown(anchor);
    }
}
