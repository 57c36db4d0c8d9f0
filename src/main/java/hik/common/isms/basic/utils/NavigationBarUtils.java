/*
 * Works out whether a navigation bar is shown, how many pixels it takes, and the real screen
 * width, using framework resources, settings, and hidden display and property methods reached by
 * reflection. hasNavigationBar starts from the framework config flag and lets a system property
 * and a setting override it. getNavigationBarHeight reads the framework bar-height dimension only
 * when that check passes. getNavigationBarSize either takes that path for two manufacturers or
 * subtracts the app display size from the real display size. Reflection failures are printed and
 * answered with fallback values.
 */
package hik.common.isms.basic.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.blankj.utilcode.util.ScreenUtils;

import java.lang.reflect.Method;

public class NavigationBarUtils {
    /**
     * 检查是否存在虚拟按键栏
     */
    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        // getIdentifier returns 0 when the framework has no such resource, and hasNav then stays
        // false.
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNav = false;
        if (resourceId > 0) {
            //检查xml中是否配置
            hasNav = res.getBoolean(resourceId);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // The property is read by reflection. A value of "1" turns the result off, "0" turns
            // it on, and any other value leaves the config flag in place.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            int navigationBarIsMin = 0;
            // From API 24 the setting is read from Settings.Global, earlier from Settings.System;
            // a missing setting reads as 0.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                navigationBarIsMin = Settings.Global.getInt(context.getContentResolver(),
                        "navigationbar_is_min", 0);
            } else {
                navigationBarIsMin = Settings.System.getInt(context.getContentResolver(),
                        "navigationbar_is_min", 0);
            }
            // A setting value of 1 wins over a "0" property because it is checked first.
            if ("1".equals(navBarOverride) || 1 == navigationBarIsMin) {
                //命令执行表示没有导航栏
                hasNav = false;
            } else if ("0".equals(navBarOverride)) {
                hasNav = true;
            }
        } catch (Exception e) {
            // On failure the config flag result is returned as it stood.
            e.printStackTrace();
        }
        return hasNav;
    }

    /**
     * 获取虚拟按键栏大小
     */
    public static int getNavigationBarSize(Context context, boolean isHeight) {
        if (context == null) {
            return 0;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return 0;
        }

        // 适配小米华为手机
        if (TextUtils.equals(Build.MANUFACTURER, "Xiaomi") && isHeight
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            int fsgNavigationBar = Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0);
            if (fsgNavigationBar != 0) {
                return 0;
            }
            return getNavigationBarHeight(context);
        } else if (TextUtils.equals(Build.MANUFACTURER, "HUAWEI") && isHeight) {
            return getNavigationBarHeight(context);
        }

        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        Class c;
        Method method;
        try {
            c = Class.forName("android.view.Display");
            method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            // Example: a real height of 2340 px and an app display height of 2214 px give 126 px.
            return isHeight
                    //虚拟导航栏的高 = 真实高度 - 内容高度
                    ? dm.heightPixels - wm.getDefaultDisplay().getHeight()
                    : dm.widthPixels - wm.getDefaultDisplay().getWidth();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取屏幕的宽度（单位：px）
     *
     * @return 屏幕宽px
     */
    public static int getScreenWidth(Context context) {

        if (context == null) {
            // Falls back to ScreenUtils.getScreenWidth() when there is no context, no window manager, or the reflection
            // fails.
            return ScreenUtils.getScreenWidth();
        }

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return ScreenUtils.getScreenWidth();
        }

        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        Class c;
        Method method;
        try {
            c = Class.forName("android.view.Display");
            method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            // Example: a real width of 1080 px with a notch height of 60 px on API 27 gives 1020;
            // on API 28 and later nothing is subtracted.
            return dm.widthPixels - getNavBarOffset(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ScreenUtils.getScreenWidth();
    }

    public static int getNavBarOffset(Context context) {
        // NotchUtils.getNotchHeight is consulted only below API 28.
        return android.os.Build.VERSION.SDK_INT >= 28 ? 0 : NotchUtils.getNotchHeight(context);
    }

    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        if (hasNavigationBar(context)) {
            Resources res = context.getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }
}
