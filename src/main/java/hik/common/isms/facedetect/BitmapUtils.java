/*
 * Converts images for face detection. getYUVByBitmap turns a bitmap's ARGB pixels into an NV21
 * array using the integer BT.601 studio-range formulas. rotateBitmap decodes JPEG bytes, rotates
 * them and optionally mirrors them. Both return null when there is no bitmap.
 */
package hik.common.isms.facedetect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/**
 * 人脸检测用的图片转换
 */
public class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * 图片转 NV21（YUV420SP）：先 w*h 个 Y，再交错的 V、U（每 2x2 像素一组）
     */
    public static byte[] getYUVByBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        // The array holds one Y byte per pixel plus a V,U pair per 2x2 block, with odd sides
        // rounded up. For example, 5x3 gives 15 + 2*3*2 = 27 bytes.
        byte[] yuv = new byte[width * height + 2 * ((width + 1) / 2) * ((height + 1) / 2)];
        int yIndex = 0;
        int uvIndex = width * height;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int c = argb[j * width + i];
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int b = c & 0xff;
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                yuv[yIndex++] = (byte) clamp(y);
                // Chroma is taken from the top-left pixel of each 2x2 block (even row and even
                // column), not averaged over the block. The bound check keeps each pair inside the
                // array.
                if (j % 2 == 0 && i % 2 == 0 && uvIndex + 1 < yuv.length) {
                    int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    // V is written before U, which is the NV21 order.
                    yuv[uvIndex++] = (byte) clamp(v);
                    yuv[uvIndex++] = (byte) clamp(u);
                }
            }
        }
        return yuv;
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }

    /**
     * 解码 JPEG 并按相机角度旋转，前置摄像头时再左右镜像
     */
    public static Bitmap rotateBitmap(int degree, byte[] jpeg, boolean mirror) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        if (mirror) {
            // The scale is applied after the rotation, so it mirrors the image already rotated.
            matrix.postScale(-1, 1);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
