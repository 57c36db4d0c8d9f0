package hik.common.bbg.tlnphone_net.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File log of a module: after init(name), errors logged through {@link Logger#e} are also appended
 * to &lt;external storage&gt;/&lt;name&gt;/log.txt. Before init nothing is written to a file.
 */
public class LogUtil {
    private static volatile File logFile;

    public static void init(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), name);
        if (dir.exists() || dir.mkdirs()) {
            logFile = new File(dir, "log.txt");
        }
    }

    static synchronized void write(String tag, String msg) {
        if (logFile == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(time + " " + tag + ": " + msg + "\n");
        } catch (Exception ignored) {
            // A log that cannot be written is dropped.
        }
    }
}
