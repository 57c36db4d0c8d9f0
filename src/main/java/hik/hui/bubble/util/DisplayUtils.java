package hik.hui.bubble.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {


    /**
     * 获取屏幕的高度
     * @param context It's doesn't matter whether Activity or not.
     * @return  screen height
     */
    public static int getScreenHeight(Context context){
        // Any Context works because only its Resources are read. The height follows the current
        // orientation.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * 获取屏幕的宽度
     * @param context It's doesn't matter whether Activity or not.
     * @return screen width
     */
    public static int getScreenWidth(Context context){
        // Like getScreenHeight, the width swaps with the height on rotation.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }
}
