package hik.business.bbg.appportal.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardUtil {

    public interface OnKeyboardVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    /**
     * Reports keyboard show and hide from the content's visible frame: more than a quarter of the
     * root hidden counts as a shown keyboard. Only changes are reported.
     */
    public static void registerKeyboardListener(Activity activity, OnKeyboardVisibilityListener listener) {
        final View root = activity.findViewById(android.R.id.content);
        if (root == null || listener == null) return;
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean wasVisible = false;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                int height = root.getRootView().getHeight();
                if (height <= 0) return;
                boolean visible = (height - r.height()) > height / 4;
                if (visible != wasVisible) {
                    wasVisible = visible;
                    listener.onVisibilityChanged(visible);
                }
            }
        });
    }
}
