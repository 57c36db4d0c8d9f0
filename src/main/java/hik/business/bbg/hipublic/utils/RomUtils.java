/*
 * Detects vendor systems from hidden system properties, internal classes and fields, and a
 * package-manager feature, for status bar and notch decisions. getProp reads properties through
 * reflection on android.os.SystemProperties and turns any failure into "", so an unreadable
 * property counts as absent. Every check that uses reflection catches its failure and returns
 * false, so none of them throws. hasNotchInScreen tries several vendor probes in turn and returns
 * at the first match.
 */
package hik.business.bbg.hipublic.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Window;

import java.lang.reflect.Method;

/**
 * 厂商 ROM 判断，供状态栏设置使用。判断依据是系统属性和只在该 ROM 上存在的类、字段；在普通 Android 上全部为 false
 * （supportsLightNavigationFlag 除外，它只看系统版本）。
 */
public class RomUtils {

    /**
     * Reflection is needed because SystemProperties is hidden; Throwable also covers its removal
     * or access being refused, and a null value is read as "".
     */
    private static String getProp(String name) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            Object value = get.invoke(null, name);
            return value == null ? "" : value.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    public static boolean isMiui() {
        // A system is taken as the matching ROM when the property is present and non-empty; the
        // same rule is used for the other vendor checks.
        return !TextUtils.isEmpty(getProp("ro.miui.ui.version.name"));
    }

    private static boolean isEmui() {
        return !TextUtils.isEmpty(getProp("ro.build.version.emui"));
    }

    private static boolean isColorOs() {
        return !TextUtils.isEmpty(getProp("ro.build.version.opporom"));
    }

    private static boolean isFuntouchOs() {
        return !TextUtils.isEmpty(getProp("ro.vivo.os.version"));
    }

    /**
     * 框架资源里有 status_bar_height_large 的 ROM（状态栏比标准高）
     */
    public static boolean isLargeStatusBarRom() {
        // getField throws when the field is missing, so reaching the next line means it exists.
        try {
            Class.forName("com.android.internal.R$dimen").getField("status_bar_height_large");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 6.0 以下的 ColorOS 自己给状态栏着色，只接受半透明标志
     */
    public static boolean isTranslucentStatusRom() {
        // Both conditions are needed: a ColorOS device on API 23 or later gets false.
        return isColorOs() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    /**
     * 8.0 以下的 FuntouchOS 不支持透明状态栏
     */
    public static boolean needsOreoForStatusBar() {
        return isFuntouchOs();
    }

    /**
     * 6.0 以下的 ColorOS、FuntouchOS 不允许改状态栏图标颜色
     */
    public static boolean isStatusBarStyleLocked() {
        // On API 23 or later this returns false even on ColorOS or FuntouchOS.
        return (isColorOs() || isFuntouchOs()) && Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    /**
     * 6.0 以下的 EMUI 不允许改状态栏颜色
     */
    public static boolean isStatusBarColorLocked() {
        // Only EMUI below API 23 gets true.
        return isEmui() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    /**
     * SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR 从 8.0 起可用
     */
    public static boolean supportsLightNavigationFlag() {
        // Uses the API level alone, with no ROM check.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * MIUI 6（版本号 4）起支持深色状态栏图标标志
     */
    public static boolean supportsMiuiDarkModeFlag() {
        try {
            // isMiui is checked first, so non-MIUI systems never parse; an empty or non-numeric
            // version code throws NumberFormatException, which gives false.
            return isMiui() && Integer.parseInt(getProp("ro.miui.ui.version.code")) >= 4;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Window 有 setExtraFlags(int, int) 方法
     */
    public static boolean supportsExtraFlagsDarkMode() {
        try {
            // getMethod looks only for a public method with these two int parameters.
            Window.class.getMethod("setExtraFlags", int.class, int.class);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 存在 MiuiWindowManager$LayoutParams 类
     */
    public static boolean acceptsMiuiExtraFlags() {
        try {
            // Only loading the class is tested; no member of it is looked up.
            Class.forName("android.view.MiuiWindowManager$LayoutParams");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * MiuiWindowManager$LayoutParams 有 EXTRA_FLAG_STATUS_BAR_DARK_MODE 字段
     */
    public static boolean acceptsExtraFlagsDarkMode() {
        try {
            // Needs both the class and the public field; either one missing gives false.
            Class.forName("android.view.MiuiWindowManager$LayoutParams").getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 9.0 以前各厂商自己的刘海屏判断（EMUI、ColorOS、FuntouchOS、MIUI）
     */
    public static boolean hasNotchInScreen(Context context) {
        // The first probe that matches returns true; each probe that uses reflection has its own
        // catch, so a missing vendor class moves on to the next probe.
        if ("1".equals(getProp("ro.miui.notch"))) {
            return true;
        }
        try {
            // Loaded through the app's class loader; on devices without this class the catch skips
            // to the next probe.
            Class<?> c = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            // A null result would fail when unboxed, and that failure is caught the same way as a
            // missing class.
            if ((Boolean) c.getMethod("hasNotchInScreen").invoke(null)) {
                return true;
            }
        } catch (Throwable ignored) {
        }
        // Checked through the package manager, with no reflection.
        if (context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
            return true;
        }
        try {
            // The last probe, so its failure becomes the overall false.
            Class<?> c = context.getClassLoader().loadClass("android.util.FtFeature");
            // 0x20: the device has a notch.
            return (Boolean) c.getMethod("isFeatureSupport", int.class).invoke(null, 0x20);
        } catch (Throwable ignored) {
            return false;
        }
    }
}
