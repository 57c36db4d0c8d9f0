/*
 * Static wrappers over android.util.Log at debug, info, warn and error levels; only debug and
 * error also take a caller's tag.
 */
package hik.business.bbg.appportal.utils;

import android.util.Log;

/**
 * Portal log helper over android.util.Log; the one-argument forms use the portal tag.
 */
public class LogUtil {
    private static final String TAG = "appportal";

    public static void d(String msg) {
        // String.valueOf turns a null message into the text "null", and every method here does
        // this before logging.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
