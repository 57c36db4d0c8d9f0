// Stand-in for the vendor's logging library com.gxlog (not served by a registry): writes to android.util.Log,
// honouring the console switch and the minimum level (0 verbose ... 4 error). File logging is not done here.
package com.gxlog;

import android.content.Context;
import android.util.Log;

public class GLog {
    private static final GLog INSTANCE = new GLog();
    private volatile boolean console = true;
    private volatile int level = 0;

    public static GLog getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String cacheDir) {
    }

    public void initWriteLogger(Object config, boolean enable) {
    }

    public void enableConsoleLogger(boolean enable) {
        console = enable;
    }

    public void setLogLevel(int level) {
        this.level = level;
    }

    public static void v(String tag, String msg) {
        log(0, tag, msg);
    }

    public static void d(String tag, String msg) {
        log(1, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(2, tag, msg);
    }

    public static void w(String tag, String msg) {
        log(3, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(4, tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        log(4, tag, msg + '\n' + Log.getStackTraceString(tr));
    }

    private static void log(int priority, String tag, String msg) {
        if (!INSTANCE.console || priority < INSTANCE.level) {
            return;
        }
        String text = String.valueOf(msg);
        switch (priority) {
            case 0: Log.v(tag, text); break;
            case 1: Log.d(tag, text); break;
            case 2: Log.i(tag, text); break;
            case 3: Log.w(tag, text); break;
            default: Log.e(tag, text); break;
        }
    }
}
