package hik.common.inspection.patrolitems;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.b_2;
import com.blankj.utilcode.util.k;

/**
 * A popup whose height is recomputed on each show, so it fills only the space below its anchor.
 */
class DropDownPopupWindow extends PopupWindow {

    public DropDownPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // The height is adjusted only on API 24 and up. Older versions keep the height given to
        // the constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //测量anchor在屏幕中的位置,
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            Window window = ((Activity) anchor.getContext()).getWindow();
            Rect windowFrame = new Rect();
            //当前可见区域
            window.getDecorView().getWindowVisibleDisplayFrame(windowFrame);
            // When this equality holds, b_2.b() is taken off the height as well.
            if ((b_2.a() + b_2.b()) == (k.b() - windowFrame.height())) {    //状态栏与虚拟导航栏都在显示,高度需扣除导航栏
                int availableHeight = k.b() - visibleFrame.bottom - b_2.b();
                this.setHeight(availableHeight);
            } else {
                int availableHeight = k.b() - visibleFrame.bottom;
                this.setHeight(availableHeight);
            }
        }
        super.showAsDropDown(anchor);
    }
}
