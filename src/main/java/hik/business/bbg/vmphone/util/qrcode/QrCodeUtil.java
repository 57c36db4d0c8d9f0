/*
 * Renders text as a square QR code bitmap and can scale a logo into its centre. The shorter
 * overloads fill in black foreground, white background and no logo, then all pass to the
 * five-argument version. That version asks ZXing for a matrix already at the requested side
 * length, copies it into an ARGB pixel array and hands the bitmap to overlayLogo. The shared
 * ENCODE_HINTS map sets UTF-8 text, the lowest error correction level and no quiet-zone margin for
 * every code produced here.
 */
package hik.business.bbg.vmphone.util.qrcode;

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

/**
 * 二维码帮助类
 *
 */

public class QrCodeUtil {
    /**
     * Public and mutable, so any entry changed here alters every code this class produces
     * afterwards.
     */
    public static final Map<EncodeHintType, Object> ENCODE_HINTS;

    static {
        ENCODE_HINTS = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        ENCODE_HINTS.put(EncodeHintType.CHARACTER_SET, "utf-8");
        ENCODE_HINTS.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
        // A margin of 0 lets the modules run to the bitmap edges; callers wanting a white border
        // must add it themselves.
        ENCODE_HINTS.put(EncodeHintType.MARGIN, 0);
    }


    /**
     * 最简化的二维码生成方法
     *
     * @param content 二维码的内容
     * @param size    二维码的边长
     * @return 返回一个Bitmap
     */
    public static Bitmap createQrCode(String content, int size) {
        return createQrCode(content, size, 0xff000000);
    }

    /**
     * 生成二维码
     *
     * @param content        二维码的内容
     * @param size           二维码的边长
     * @param foregroundColor 前景色 (就是二维码颜色,0xff000000)
     * @return 返回一个Bitmap
     */
    public static Bitmap createQrCode(String content, int size, int foregroundColor) {
        return createQrCode(content, size, foregroundColor, Color.WHITE);
    }

    /**
     * 生成二维码
     *
     * @param content 二维码的内容(比如一个网址:http://www.baidu.com)
     * @param size    二维码的边长
     * @param foregroundColor 前景色 (就是二维码颜色,0xff000000)
     * @param backgroundColor 背景色
     * @return 返回一个Bitmap
     */
    public static Bitmap createQrCode(String content, int size, int foregroundColor, int backgroundColor) {
        return createQrCode(content, size, foregroundColor, backgroundColor, null);
    }

    /**
     * 生成二维码，并且这个二维码的中间位置可以加上一个logo
     *
     * @param content        二维码的内容
     * @param size           二维码的边长
     * @param foregroundColor 前景色 (就是二维码颜色,0xff000000)
     * @param backgroundColor 背景色
     * @param logo           中间的logo,图片需要是一个正方形的图
     * @return 返回一个Bitmap
     */
    public static Bitmap createQrCode(String content, int size, int foregroundColor, int backgroundColor, Bitmap logo) {
        try {
            //生成二维矩阵,编码时指定大小,不要生成了图片再进行缩放
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            // Only WriterException is caught below; other exceptions, such as those from a zero or
            // negative size, reach the caller.
            BitMatrix bitMatrix = multiFormatWriter.encode(content, BarcodeFormat.QR_CODE, size, size, ENCODE_HINTS);
            int[] pixels = new int[size * size];
            //二维矩阵转为一维像素数组
            for (int rowIndex = 0; rowIndex < size; rowIndex++) {
                for (int columnIndex = 0; columnIndex < size; columnIndex++) {
                    // BitMatrix.get takes the column (x) first, and a set bit becomes the
                    // foreground colour; pixels are row-major, so with size 300, row 2 column 5
                    // lands at 2*300+5 = 605.
                    if (bitMatrix.get(columnIndex, rowIndex)) {
                        pixels[rowIndex * size + columnIndex] = foregroundColor;
                    } else {
                        pixels[rowIndex * size + columnIndex] = backgroundColor;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return overlayLogo(bitmap, logo);
        } catch (WriterException e) {
            e.printStackTrace();
            // An encoding failure yields null, so callers must check the returned bitmap.
            return null;
        }
    }

    /**
     * 给二维码图加定制图片
     *
     * @param bitmap 二维码的图片
     * @param logo   中间的logo,图片需要是一个正方形的图
     * @return 加上logo后的图片,出错时返回null
     */
    private static Bitmap overlayLogo(Bitmap bitmap, Bitmap logo) {
        // Without a logo the plain QR bitmap is returned as it is.
        if (bitmap == null || logo == null) {
            return bitmap;
        }
        // 二维码尺寸
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // logo尺寸
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        // logo缩放到二维码宽度的五分之一
        float scale = 1.0f * bitmapWidth / 5.0f / (logoWidth);
        // 画布
        Bitmap result = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        try {
            // 画布
            Canvas canvas = new Canvas(result);
            // 先把二维码画到画布上
            canvas.drawBitmap(bitmap, 0, 0, null);
            // Scaling about the canvas centre while drawing the logo centred in unscaled
            // coordinates keeps it centred: in the example its left edge 100 maps to
            // 200+(100-200)*0.4 = 160, so it spans 160 to 240.
            canvas.scale(scale, scale, 1.0f * bitmapWidth / 2.0f, 1.0f * bitmapHeight / 2.0f);
            // 把logo画上去,要居中
            canvas.drawBitmap(logo, (bitmapWidth - logoWidth) / 2.0f, (bitmapHeight - logoHeight) / 2.0f, null);
            // 保存所有操作
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            e.printStackTrace();
            // Any drawing failure makes the whole result null, not the bitmap without a logo.
            result = null;
        }
        return result;
    }
}
