/*
 * Renders a string into a square QR-code Bitmap with ZXing and can stamp a logo in its centre. The
 * shorter overloads default to black modules, a white background and no logo. Each overload
 * returns null when encoding fails.
 */
package hik.business.bbg.cpaphone.qrcode2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class QrCodeGenerator {
    /**
     * Shared encoding hints: UTF-8 text, the lowest error-correction level L, and margin 0, so the
     * code fills the whole side with no quiet border.
     */
    public static final Map<EncodeHintType, Object> HINTS = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);

    static {
        HINTS.put(EncodeHintType.CHARACTER_SET, "utf-8");
        HINTS.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
        HINTS.put(EncodeHintType.MARGIN, 0);
    }

    public static Bitmap createQrBitmap(String content, int side) {
        return createQrBitmap(content, side, Color.BLACK);
    }

    public static Bitmap createQrBitmap(String content, int side, int black) {
        return createQrBitmap(content, side, black, Color.WHITE);
    }

    public static Bitmap createQrBitmap(String content, int side, int black, int white) {
        return createQrBitmap(content, side, black, white, null);
    }

    public static Bitmap createQrBitmap(String content, int side, int black, int white, Bitmap logo) {
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(
                    content, BarcodeFormat.QR_CODE, side, side, HINTS);
            // One colour is stored per pixel in row-major order at index y * side + x. For
            // example, a side of 300 needs 90000 entries.
            int[] pixels = new int[side * side];
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    // A set matrix cell becomes the foreground colour, and every other cell
                    // becomes the background colour.
                    pixels[y * side + x] = matrix.get(x, y) ? black : white;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, side, 0, 0, side, side);
            bitmap = overlayLogo(bitmap, logo);
            return bitmap;
        } catch (WriterException e) {
            // An encoding failure is only printed, and the caller receives null.
            e.printStackTrace();
        }
        return null;
    }

    private static Bitmap overlayLogo(Bitmap qrBitmap, Bitmap logoBitmap) {
        if (qrBitmap == null || logoBitmap == null) {
            return qrBitmap;
        }
        int srcBmpWidth = qrBitmap.getWidth();
        int srcBmpHeight = qrBitmap.getHeight();
        int logoWidth = logoBitmap.getWidth();
        int logoHeight = logoBitmap.getHeight();
        // The scale makes the logo one fifth of the QR width. Example: a 500 px code with a 200 px
        // logo gives 500 / 5 / 200 = 0.5, so the logo is drawn 100 px wide.
        float scaleFactor = srcBmpWidth * 1.0f / 5 / logoWidth; // 缩放比例

        Bitmap bitmap = Bitmap.createBitmap(srcBmpWidth, srcBmpHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(qrBitmap, 0, 0, null);
            // Scaling pivots on the canvas centre, and the logo is then drawn centred in unscaled
            // coordinates, so its centre stays on the pivot and it remains centred after
            // shrinking.
            canvas.scale(scaleFactor, scaleFactor, srcBmpWidth / 2f, srcBmpHeight / 2f);
            canvas.drawBitmap(logoBitmap, (srcBmpWidth - logoWidth) / 2f, (srcBmpHeight - logoHeight) / 2f, null);
        } catch (Exception e) {
            e.printStackTrace();
            // If the overlay fails, null is returned instead of the plain QR bitmap.
            bitmap = null;
        }
        return bitmap;
    }

}
