package hik.business.bbg.pephone.commonlib.utils;

import android.graphics.Bitmap;

/**
 * Bitmap scaling for display.
 */
public class ImageCompressionUtil {
    /**
     * Scales the bitmap down, keeping its aspect ratio, so it fits in maxWidth x maxHeight. A bitmap
     * that already fits, or a null one, is returned as it is.
     */
    public static Bitmap scale(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null || maxWidth <= 0 || maxHeight <= 0) {
            return bitmap;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (w <= maxWidth && h <= maxHeight) {
            return bitmap;
        }
        float ratio = Math.min(maxWidth / (float) w, maxHeight / (float) h);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * ratio)), Math.max(1, Math.round(h * ratio)), true);
    }
}
