/*
 * Writes debug and info log lines, dropping any level below logLevel. When no tag is given, it
 * tags each line with the caller's file, line and method.
 */
package hik.business.ebg.fcphone.util;

import android.text.TextUtils;
import android.util.Log;

public class Logger2 {

    private static int logLevel = Log.VERBOSE;

    public static void logDebug(String msg) {
        // Log levels rise from VERBOSE to ERROR, so with logLevel at VERBOSE both debug and info
        // lines pass.
        if (Log.DEBUG < logLevel) {
            return;
        }
        String TAG = getCallerTag();
        Log.d(TAG, msg);
    }

    public static void logInfo(String TAG, String msg) {

        if (Log.INFO < logLevel) {
            return;
        }
        if (TextUtils.isEmpty(TAG)) {
            TAG = getCallerTag();
            Log.i(TAG, msg);
        } else {
            Log.i(TAG, msg);
        }


    }

    private static String getCallerTag() {
        // Index 0 is getCallerTag and index 1 is logDebug or logInfo, so index 2 is the method
        // that called the logger. This gives a tag such as "(Foo.java:42).bar(): ".
        StackTraceElement traceElement = ((new Throwable()).fillInStackTrace().getStackTrace())[2];
        return "(" + traceElement.getFileName() + ":" + traceElement.getLineNumber() + ")." + traceElement.getMethodName() + "(): ";
    }

}
