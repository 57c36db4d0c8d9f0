/*
 * Configures the GLog singleton on the framework application, setting its directory, level,
 * console output and file writing in that order. The short overload chooses a "crash" directory
 * for it.
 */
package hik.business.bbg.publicbiz.analytics;

import com.gxlog.GLog;

import hik.common.hi.framework.manager.HiFrameworkApplication;

import java.io.File;

public class LogInitializer {
    
    public static void initLogger(int logLevel, boolean enableFileOutput, boolean enableConsoleOutput) {
        String cacheDir = getCrashDirectory();
        initLogger(cacheDir, logLevel, enableFileOutput, enableConsoleOutput);
    }
    
    public static void initLogger(String cacheDir, int logLevel, boolean enableFileOutput, boolean enableConsoleOutput) {
        HiFrameworkApplication context = HiFrameworkApplication.getInstance();
        GLog.getInstance().init(context, cacheDir);
        GLog.getInstance().setLogLevel(logLevel);
        GLog.getInstance().enableConsoleLogger(enableConsoleOutput);
        GLog.getInstance().initWriteLogger(null, enableFileOutput);
    }

    private static String getCrashDirectory() {
        HiFrameworkApplication app = HiFrameworkApplication.getInstance();
        File cacheDir = app.getExternalFilesDir("crash");
        // getExternalFilesDir returns null when shared storage is unavailable, so the path falls
        // back to internal storage as <filesDir>/crash.
        if (cacheDir == null) {
            return app.getFilesDir().getAbsolutePath() + "/crash";
        }
        return cacheDir.getAbsolutePath();
    }
}
