/*
 * Two storage path helpers. The private-directory helper falls back to internal storage; the
 * base-directory helper returns the external root with no fallback.
 */
package hik.common.hi.framework.module.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 外部存储路径
 */
public class SdCardUtils {

    /**
     * @return 应用在外部存储的私有目录（Android/data/包名/files），外部存储不可用时为内部 files 目录
     */
    public static String getSdCardPrivateDirPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so internal storage
        // is used instead.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * @return 外部存储根目录
     */
    public static String getSDCardBaseDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
