/*
 * Records uncaught exceptions to a text file, then lets the earlier handler finish the crash. init
 * installs one instance per process as the default handler, keeping the application context and
 * the handler that was there before. On a crash, uncaughtException builds device and app version
 * info plus the stack traces of the exception and its causes. It writes them, with a timestamp, to
 * a new file named by the current milliseconds under the public Downloads directory, then passes
 * the exception on. If the directory or the file cannot be created, the report is skipped and the
 * exception is passed on directly.
 */
package hik.business.bbg.hipublic.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler = null;

    private static volatile boolean installed = false;

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String deviceInfo = getDeviceInfo(context);
        String stackTrace = getStackTrace(ex);
        StringBuilder build = new StringBuilder();
        build.append("设备信息:").append(deviceInfo);
        build.append("\n");
        build.append("异常信息:\n");
        build.append(stackTrace);
        String contents = build.toString();

        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .getPath() + File.separator + "examplevendor/ebg/crash");
        if (!dir.exists() && !dir.mkdirs()) {
            defaultHandler.uncaughtException(thread, ex);
            return;
        }
        String fileName = System.currentTimeMillis() + ".txt";
        File file = new File(dir, fileName);
        try {
            if (!file.exists() && !file.createNewFile()) {
                defaultHandler.uncaughtException(thread, ex);
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            defaultHandler.uncaughtException(thread, ex);
            return;
        }
        String date = getCurrentDate(false);
        // The crash time, as yyyy-MM-dd HH:mm:ss, becomes the first line of the report.
        contents = date + "\n" + contents;
        // The write result is not checked; the earlier handler runs whether or not the report was
        // saved.
        writeToFile(contents, file);

        // 调用系统默认的异常处理器来处理
        defaultHandler.uncaughtException(thread, ex);
    }

    /**
     * 获取设备型号、版本等信息
     */
    private static String getDeviceInfo(Context context) {
        String deviceInfo = "[MODEL(手机型号) " + Build.MODEL + "]";
        deviceInfo += " ";
        deviceInfo += "[SDK(安卓版本) " + Build.VERSION.SDK_INT + "]";
        deviceInfo += " ";

        String versionName = "";
        try {
            // A failed version lookup is ignored. A missing or empty versionName just leaves the
            // app version out of the info.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
        }
        if (versionName != null && !versionName.equals("")) {
            deviceInfo += "[APP版本 " + versionName + "]";
        }

        return deviceInfo;
    }

    /**
     * 获取一个异常的堆栈信息
     */
    private String getStackTrace(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);

        // 依次取得异常及其所有cause的信息
        Throwable cause = throwable;
        // Prints the throwable that was thrown first, then each cause in turn, into one string.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        String result = stringWriter.toString();
        printWriter.close();

        return result;
    }

    private Context context;

    private CrashHandler(Context ctx) {
        context = ctx;
        // The previous handler is read before this one replaces it, so uncaughtException passes
        // exceptions to that handler rather than to itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static void init(Context ctx) {
        if (!installed) {
            // Keeps the application context, since the handler stays installed for the rest of the
            // process.
            new CrashHandler(ctx.getApplicationContext());
            installed = true;
        }
    }

    private static boolean writeToFile(String content, File file) {
        FileOutputStream fos = null;
        try {
            // Opens the file in append mode and writes the text as UTF-8. Any failure is printed
            // and reported as false.
            fos = new FileOutputStream(file, true);
            fos.write(content.getBytes("UTF-8"));
            fos.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * isDate true gives only the day as yyyy-MM-dd; false adds the time as HH:mm:ss.
     */
    private static String getCurrentDate(boolean isDate) {
        SimpleDateFormat df = null;
        if (isDate) {
            df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        } else {
            df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        }
        return df.format(new Date());
    }
}
