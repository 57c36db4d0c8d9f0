/*
 * Debug logging gated by one static flag, on by default; enableLog2Console(false) makes d do
 * nothing for every caller in the process.
 */
package hik.common.hi.framework.module.utils;

import android.util.Log;

/**
 * 框架日志，可关闭控制台输出
 */
public class HiFrameworkLog {
    private static boolean sLog2Console = true;

    public static void enableLog2Console(boolean enable) {
        sLog2Console = enable;
    }

    public static void d(String tag, String msg) {
        if (sLog2Console) {
            Log.d(tag, msg);
        }
    }
}
