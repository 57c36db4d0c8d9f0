/*
 * Tells whether the platform API level has the standard display cutout mode.
 */
package hik.business.bbg.hipublic.utils;

import android.os.Build;

/**
 * 刘海屏相关
 */
public class NotchUtils {

    /**
     * 系统是否提供刘海区域显示模式（layoutInDisplayCutoutMode，Android 9.0 起）
     */
    public static boolean isCutoutModeSupported() {
        // Only the API level is checked, not whether the device has a cutout.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }
}
