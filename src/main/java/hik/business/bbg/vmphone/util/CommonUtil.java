/*
 * Static helpers. They read resource strings through the application context held by
 * HiModuleManager, turn empty text into a dash, check mainland plate number formats, and decode
 * image files down-sampled to about 320×240 pixels in total.
 */
package hik.business.bbg.vmphone.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import hik.common.hi.framework.manager.HiModuleManager;

import java.io.File;
import java.util.regex.Pattern;

/**
 * 常用方法
 */

public class CommonUtil {

    public static String getString(int id) {
        return HiModuleManager.getInstance().getApplicationContext().getString(id);
    }

    /**
     * Null or empty gives "-". A string of only spaces is not empty, so it trims to "".
     */
    public static String trimOrDash(String string) {
        if (TextUtils.isEmpty(string)) {
            return "-";
        } else {
            return string.trim();
        }
    }

    /**
     * 判断是否为合法的车牌号码
     *
     * @param string 车牌号字符串
     * @return 如果符合返回true, 否则返回false
     */
    public static boolean isPlateNumber(String string) {
        if (TextUtils.isEmpty(string)) {
            return false;
        } else {
            //标准车牌号码
            String regex = "^[\u4e00-\u9fa5][a-hj-np-zA-HJ-NP-Z][a-hj-np-zA-HJ-NP-Z0-9]{4}[a-hj-np-zA-HJ-NP-Z0-9\u4e00-\u9fa5]$";
            //新能源车牌号码
            String regex2 = "^[\u4e00-\u9fa5][a-hj-np-zA-HJ-NP-Z]([0-9]{5}[dfDF]|[dfDF][a-hj-np-zA-HJ-NP-Z0-9][0-9]{4})$";
            return (Pattern.matches(regex, string) || Pattern.matches(regex2, string));
        }
    }

    /**
     * 加载bitmap，并限制总像素
     */
    public static Bitmap decodeSampledBitmap(String filename) {
        // Returns null for an empty name or a file that does not exist.
        if (TextUtils.isEmpty(filename) || !new File(filename).exists()) return null;

        //计算缩放因子
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the width and height, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, options);
        // 总像素 = width * height
        double MAX_SIZE = 320 * 240;
        // Example: 1280×960 gives a ratio of 0.75, zoomWidth = sqrt(76800 / 0.75) = 320, and
        // inSampleSize = 1280 / 320 = 4. A smaller image gives 0, which BitmapFactory treats as 1.
        double tRatio = options.outHeight * 1.0 / options.outWidth; // 原始图的高宽比
        int zoomWidth = (int) Math.sqrt(MAX_SIZE/tRatio); // 缩放之后的宽
        options.inSampleSize = (int) (options.outWidth * 1.00f / zoomWidth);
        options.inJustDecodeBounds = false;

        //加载bitmap
        return BitmapFactory.decodeFile(filename, options);
    }
}
