/*
 * One static slot hands a Bitmap between the caller and the doodle screen. It keeps only the
 * latest value, and reading it does not clear it.
 */
package hik.common.ebg.scrawl;

import android.graphics.Bitmap;

/**
 * 在调用方和涂鸦界面之间传递一张图片：调用方放入原图，{@link DoodleActivity}完成后放回涂鸦后的图
 */
public class DoodleBitmapHolder {

    private static Bitmap bitmap;

    private DoodleBitmapHolder() {
    }

    public static void setBitmap(Bitmap bmp) {
        bitmap = bmp;
    }

    public static Bitmap getBitmap() {
        return bitmap;
    }
}
