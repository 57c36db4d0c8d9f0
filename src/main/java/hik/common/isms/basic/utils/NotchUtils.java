/*
 * Looks up the platform dimen resource named notch_height and returns its pixel size, or 0 when
 * the identifier lookup finds nothing.
 */
package hik.common.isms.basic.utils;

import android.content.Context;

/**
 * 刘海屏高度（API 28 以下）。厂商各自的刘海接口这里不接入：只认厂商在系统资源里给出的
 * notch_height，没有时为 0。
 */
public final class NotchUtils {

    private NotchUtils() {
    }

    public static int getNotchHeight(Context context) {
        int id = context.getResources().getIdentifier("notch_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
