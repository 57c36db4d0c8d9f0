/*
 * Static logger that writes to Android logcat with tags prefixed by "Logger=>>", gated by a
 * priority threshold and an on/off switch. Both are public mutable static fields, so any caller
 * changes logging for the whole process.
 */
package hik.business.bbg.hipublic.log;

import android.util.Log;

public final class Logger2 {
    /**
     * 开发阶段是否显示日志
     */
    public static boolean enabled;

    /**
     * 开发阶段日志显示等级
     */
    public static int level = Log.INFO;

    public static void verbose(String tag, String msg) {
        print(Log.VERBOSE, tag, msg);
    }

    public static void debug(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void info(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void warning(String tag, String msg) {
        print(Log.WARN, tag, msg);
    }

    public static void error(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    private static void print(int priority, String tag, String msg) {
        print(priority, tag, msg, null);
    }

    private static void print(int priority, String tag, String msg, Throwable error) {
        // Android priorities rise from VERBOSE 2 through DEBUG 3, INFO 4 and WARN 5 to ERROR 6; at
        // the default level INFO, debug calls such as the fragment lifecycle logs stop here.
        if (priority < level) {
            return;
        }
        String prefix = "Logger=>>";
        // A tag "Main" is written as "Logger=>>Main".
        tag = prefix + tag;

        switch (priority) {
            case Log.VERBOSE:
                // enabled defaults to false, so nothing reaches logcat until a caller sets it to
                // true.
                if (enabled) {
                    Log.v(tag, msg);
                }
                break;

            case Log.DEBUG:
                if (enabled) {
                    Log.d(tag, msg);
                }
                break;

            case Log.INFO:
                if (enabled) {
                    Log.i(tag, msg);
                }
                break;

            case Log.WARN:
                if (enabled) {
                    Log.w(tag, msg);
                }
                break;

            case Log.ERROR:
                if (enabled) {
                    Log.e(tag, msg);
                }
                break;

            // Priorities outside the five handled ones, such as Log.ASSERT, are written nowhere.
            default:
        }
    }
}
