package hik.business.bbg.appportal.utils;

import android.os.SystemClock;

public class FastClickUtil {
    private static long lastClickTime = 0;

    /** True when called again within interval ms of the last accepted click. */
    public static synchronized boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
