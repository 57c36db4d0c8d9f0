/*
 * Base activity that, on API 19 and later, makes the status bar translucent. It also registers
 * each instance with a shared ActivityManager on creation and removes it in onDestroy, before the
 * superclass teardown runs.
 */
package hik.business.bbg.appportal.qrcode.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class QRBaseActivity extends Activity {

    private ActivityManager mActivityManager = ActivityManager
            .getActivityManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setStatusBarColor();
        }
        if (mActivityManager != null) {
            mActivityManager.putActivity(this);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setStatusBarColor() {
        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        // The flag is OR-ed into the existing flags so other window flags are kept, and the
        // attributes are written back so the change takes effect.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        winParams.flags |= bits;
        window.setAttributes(winParams);
    }

    @Override
    protected void onDestroy() {
        if (mActivityManager != null) {
            mActivityManager.removeActivity(this);
        }
        super.onDestroy();
    }
}
