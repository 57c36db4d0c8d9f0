package hik.common.bbg.tlnphone_net.utils;

import android.util.Log;

/**
 * Log output of the tlnphone modules, written to logcat under the given tag.
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        LogUtil.write(tag, msg);
    }
}
