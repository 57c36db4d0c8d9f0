/*
 * Encodes a bitmap to JPEG bytes in memory.
 */
package hik.business.bbg.hipublic.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具
 */
public class ImageUtils {

    /**
     * 位图按 JPEG（质量 100）编码成字节数组；bitmap 为 null 时返回 null
     */
    public static byte[] toBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 and no resizing, so the byte array can be large for big bitmaps; the
        // in-memory stream needs no closing.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }
}
