/*
 * Copies one asset into a directory, creating the directory when needed, and returns whether the
 * copy is in place. An existing non-empty file counts as done and is not overwritten. On any
 * failure during the copy the partial file is deleted, so a later call starts over.
 */
package hik.common.isms.facedetect;

import android.content.Context;

import com.gxlog.GLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把 assets 中的文件复制到本地目录（已存在则不再复制）
 */
public class AssetsFileCopyUtils {

    private AssetsFileCopyUtils() {
    }

    public static boolean copyFileToSDCard(Context context, String assetName, String destDir) {
        File dest = new File(destDir, assetName);
        // A zero-byte file is not accepted, so an earlier empty copy is done again.
        if (dest.exists() && dest.length() > 0) {
            return true;
        }
        File dir = new File(destDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (Exception e) {
            GLog.e("AssetsFileCopyUtils", "copy " + assetName + " failed: " + e.getMessage());
            dest.delete();
            return false;
        }
    }
}
