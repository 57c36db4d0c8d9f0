/*
 * Static helpers that draw the window under a transparent or tinted status bar, switch status bar
 * icons between dark and light, and measure the status bar height. Device checks come from
 * RomUtils. Dark-icon methods, either reflection hooks or system UI flags, are tried in a fixed
 * order, and the first one that works is kept in statusBarStyle, so later calls and
 * resetStatusBarDarkIcons reuse the same path. The height is read once by reflection on internal
 * dimension resources, corrected for notched screens, and cached in statusBarHeight.
 */
package hik.business.bbg.hipublic.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {
    /**
     * -1 means not measured yet. getStatusBarHeight triggers the lookup only while this holds -1,
     * so a computed 0 on a notched screen is cached too.
     */
    private static int statusBarHeight = -1;
    /**
     * Records which dark-icon method worked: 0 undecided, 1 setMiuiDarkIcons, 2 setFlymeDarkIcons,
     * 3 setMarshmallowDarkIcons, 4 applyLightStatusBar. setStatusBarDarkIcons sets it, and every
     * later call shares it, resetStatusBarDarkIcons included.
     */
    private static int statusBarStyle;
    /**
     * -1 means unset. While it stays -1, initStatusBarHeight falls back to DimenUtils.dp2px
     * instead of multiplying by this value.
     */
    public static float density = -1;
    public static float scaledDensity = -1;

    /**
     * 设置状态栏透明
     */
    @Deprecated
    public static void setTranslucent(Activity activity) {
        setTransparentStatusBar(activity);
    }

    /**
     * 设置透明状态栏
     */
    public static boolean setTransparentStatusBar(Activity activity) {
        return setDefaultStatusBarColor(activity.getWindow());
    }

    // 默认状态栏颜色为半透明黑色
    public static boolean setDefaultStatusBarColor(Window window) {
        return applyStatusBarColor(window, 0x40000000);
    }

    /**
     * Returns true when a translucent or colored bar was applied. Returns false when
     * isStatusBarSupported fails, or below Lollipop on the non-translucent path. The color
     * argument is used only when the fully transparent path at API 23 and up is unavailable.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean applyStatusBarColor(Window window, int color) {
        if (!isStatusBarSupported()) {
            return false;
        }
        // ROMs flagged by RomUtils only get the system translucent status flag, so the color
        // argument is ignored for them.
        if (RomUtils.isLargeStatusBarRom() || RomUtils.isTranslucentStatusRom()) {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            return true;
        } else {
            if (NotchUtils.isCutoutModeSupported()) {
                //设置状态栏内容显示到刘海
                setCutoutModeWhenAttached(window);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Lays content out under the status bar while keeping insets stable, so the app's
                // own views show through a transparent or tinted bar.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                // The platform applies setStatusBarColor only with
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and translucent status cleared, so both
                // flags change before the color in each branch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isStatusBarColorSupported()) {
                    // 6.0以上且支持改状态栏颜色的ROM,设置状态栏颜色为透明
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.TRANSPARENT);
                } else {
                    // Below 6.0, or where RomUtils reports the color as locked, the passed color
                    // is used instead of full transparency.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(color);
                }
                return true;
            }
        }
        // Reached only on KitKat on the non-translucent path, where setStatusBarColor does not
        // exist.
        return false;
    }

    /**
     * 是否支持沉浸式状态栏
     */
    public static boolean isStatusBarSupported() {
        // Example: a ROM for which needsOreoForStatusBar is true passes on API 26 and fails on API
        // 25. Other ROMs pass from API 19 up.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (!RomUtils.needsOreoForStatusBar() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O));
    }

    @TargetApi(Build.VERSION_CODES.P)
    private static void setCutoutModeWhenAttached(final Window window) {
        final View decorView = window.getDecorView();
        if (decorView != null) {
            // Root window insets, and with them the cutout, are known only once the decor view is
            // attached. An unattached window therefore defers the change to the attach callback.
            if (ViewCompat.isAttachedToWindow(decorView)) {
                enableCutoutMode(window, decorView);
            } else {
                decorView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        // The listener removes itself first, so the change runs once, on the first
                        // attach only.
                        v.removeOnAttachStateChangeListener(this);
                        enableCutoutMode(window, v);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
            }
        }
    }

    /**
     * 只能用于decorView已经在Window中的时候
     *
     * @param window  need to modify params.
     * @param decorView the decorView in window.
     */
    @TargetApi(Build.VERSION_CODES.P)
    private static void enableCutoutMode(Window window, View decorView) {
        // Short-edges mode is requested only when the display reports a cutout. Otherwise the
        // window attributes stay untouched.
        if (decorView.getRootWindowInsets() != null && decorView.getRootWindowInsets().getDisplayCutout() != null) {
            final WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(attributes);
        }
    }

    /**
     * 设置状态栏图标为暗色
     *
     * @param activity 需要设置的activity
     * @return 设置成功则返回true，其他返回false
     */
    public static boolean setStatusBarDarkIcons(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;//仅在安卓5.0以上版本有效
        }
        // Locked ROMs are never changed, and nothing is cached for them.
        if (RomUtils.isStatusBarStyleLocked()) {
            return false;
        }
        // A cached style skips probing and reuses the method that worked before. Its boolean
        // result is returned as it is.
        if (statusBarStyle != 0) {
            // 已确定过设置方式，直接使用
            return setDarkIconsByType(activity, statusBarStyle);
        }
        // Order matters, because the first method that reports success is cached.
        // setFlymeDarkIcons sets the light-status system flag before its reflection step, so even
        // a failed attempt leaves that flag applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (isDarkIconSupported() && setMiuiDarkIcons(activity.getWindow(), true)) {
                statusBarStyle = 1;
                return true;
            } else if (setFlymeDarkIcons(activity.getWindow(), true)) {
                statusBarStyle = 2;
                return true;
            } else if (setMarshmallowDarkIcons(activity.getWindow(), true)) {
                statusBarStyle = 3;
                return true;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                applyLightStatusBar(activity.getWindow(), true);
                statusBarStyle = 4;
                return true;
            } else if (activity.getWindow() != null) {
                // 使用兜底方案，将自己的StatusBar变成灰色和白色区分开来
                activity.getWindow().setStatusBarColor(Color.parseColor("#888888"));
            }
        }
        // The grey fallback below 6.0 still returns false and leaves statusBarStyle at 0, so the
        // next call probes again.
        return false;
    }

    /**
     * Maps a cached statusBarStyle to its method with dark set to true. Unknown values return
     * false.
     */
    private static boolean setDarkIconsByType(Activity activity, int type) {
        if (type == 1) {
            return setMiuiDarkIcons(activity.getWindow(), true);
        } else if (type == 2) {
            return setFlymeDarkIcons(activity.getWindow(), true);
        } else if (type == 3) {
            return setMarshmallowDarkIcons(activity.getWindow(), true);
        } else if (type == 4) {
            return applyLightStatusBar(activity.getWindow(), true);
        }
        return false;
    }

    /**
     * 重置状态栏图标为正常色
     *
     * @param activity 需要设置的activity
     * @return 设置成功了/不需要重置了则返回true，其他返回false
     */
    public static boolean resetStatusBarDarkIcons(Activity activity) {
        if (activity == null) {
            return false;
        }
        // With no style chosen, nothing was changed, so there is nothing to undo. Each other value
        // is undone through the same method that set the icons.
        if (statusBarStyle == 0) {
            return true;
        } else if (statusBarStyle == 1) {
            return setMiuiDarkIcons(activity.getWindow(), false);
        } else if (statusBarStyle == 2) {
            return setFlymeDarkIcons(activity.getWindow(), false);
        } else if (statusBarStyle == 3) {
            return setMarshmallowDarkIcons(activity.getWindow(), false);
        } else if (statusBarStyle == 4) {
            return applyLightStatusBar(activity.getWindow(), false);
        }
        return true;
    }

    // 保留窗口当前已设置的全屏、隐藏导航栏等标志
    @TargetApi(Build.VERSION_CODES.M)
    private static int buildLightStatusFlags(Window window, int flags) {
        // Copies each listed bit from the current system UI visibility into flags. Bits not
        // listed, notably SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, are dropped, and that is how a reset to
        // light icons clears it.
        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_FULLSCREEN);
        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        return flags;
    }

    public static int addFlagIfSet(Window window, int flags, int flag) {
        // Every bit of flag must already be set. Otherwise flags is returned unchanged.
        if ((window.getDecorView().getSystemUiVisibility() & flag) == flag) {
            return flags | flag;
        }
        return flags;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static boolean applyLightStatusBar(Window window, boolean darkStatusBarTint) {
        // Example: current visibility LAYOUT_FULLSCREEN | LIGHT_STATUS_BAR with darkStatusBarTint
        // false gives LAYOUT_STABLE | LAYOUT_FULLSCREEN, clearing the light-status bit. With true,
        // LIGHT_STATUS_BAR is set and the fullscreen bit kept. The method always returns true.
        int flags = darkStatusBarTint ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        window.getDecorView().setSystemUiVisibility(buildLightStatusFlags(window,flags));
        // The vendor extra flag is set as well on these ROMs, and its result is ignored.
        if (RomUtils.isMiui()) {
            setMiuiDarkIcons(window, darkStatusBarTint);
        }
        return true;
    }

    /**
     * 设置状态栏文字及图标颜色(Miui)
     */
    public static boolean setMiuiDarkIcons(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                // The flag constant and setExtraFlags are looked up by reflection. Any lookup or
                // invoke failure is swallowed, and the result stays false.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    // setExtraFlags takes a value and a mask. Passing 0 with the flag as mask
                    // clears only that bit, while passing the flag as both sets it.
                    setExtraFlags.invoke(window, 0, darkModeFlag);
                }
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * 设置状态栏及导航栏图标为深色
     *
     * @param window 需要设置的窗口
     * @param dark   是否把图标颜色设置为深色
     * @return 是否成功
     */
    public static boolean setMarshmallowDarkIcons(Window window, boolean dark) {
        // Without this RomUtils check passing, no flags change and false is returned.
        if (!RomUtils.supportsLightNavigationFlag()) {
            return false;
        }
        int value = window.getDecorView().getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (dark) {
                value |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                value &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            window.getDecorView().setSystemUiVisibility(value);
            // The navigation-bar bit is written first so that buildLightStatusFlags carries it
            // into the flags applyLightStatusBar sets.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                applyLightStatusBar(window, dark);
            }
            return true;
        }
        return false;
    }

    private static boolean isDarkIconSupported() {
        return (RomUtils.isMiui() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                || RomUtils.supportsMiuiDarkModeFlag() || RomUtils.supportsExtraFlagsDarkMode()
                || RomUtils.acceptsMiuiExtraFlags() || RomUtils.acceptsExtraFlagsDarkMode();
    }

    /**
     * 设置状态栏图标为深色和魅族特定的文字风格
     *
     * @param window 需要设置的窗口
     * @param dark   是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public static boolean setFlymeDarkIcons(Window window, boolean dark) {
        if (null != window) {
            // The system light-status flag is applied first, whether or not the reflection below
            // succeeds.
            applyLightStatusBar(window, dark);
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The dark-icon bit is a static field, read with a null receiver. meizuFlags is an
                // instance field of these layout params, and setAttributes hands the changed
                // params back to the window.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                // Returns true only when both hidden fields exist. Otherwise the exception is
                // swallowed and false is returned.
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * 是否支持设置状态栏颜色
     */
    public static boolean isStatusBarColorSupported() {
        // Both RomUtils locks must be off.
        return !RomUtils.isStatusBarColorLocked() && !RomUtils.isStatusBarStyleLocked();
    }

    /**
     * 获取状态栏高度
     *
     * @param context context
     * @return 状态栏高度的像素值
     */
    public static int getStatusBarHeight(Context context) {
        // Computed on the first call with the given context, then cached and returned for every
        // later context.
        if (statusBarHeight == -1) {
            initStatusBarHeight(context);
        }
        return statusBarHeight;
    }

    private static void initStatusBarHeight(Context context) {
        Class<?> dimenClass = null;
        Object dimens = null;
        Field field = null;
        try {
            // The internal dimen class exposes resource ids as public fields. An instance is
            // created because Field.get is given it below.
            dimenClass = Class.forName("com.android.internal.R$dimen");
            dimens = dimenClass.newInstance();
            if (RomUtils.isLargeStatusBarRom()) {
                // 优先尝试读取 status_bar_height_large
                try {
                    // status_bar_height_large may be absent. A failure only logs, and the normal
                    // field is tried next.
                    field = dimenClass.getField("status_bar_height_large");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (field == null) {
                field = dimenClass.getField("status_bar_height");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (field != null && dimens != null) {
            int resourceId = 0;
            try {
                // The field holds a resource id, which getDimensionPixelSize turns into pixels for
                // this context. Any failure logs and leaves -1, so the 25dp fallback below
                // applies.
                resourceId = Integer.parseInt(field.get(dimens).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // Example: if dp2px turns 25dp into 75px, a notched device reading 90px gets 0. Without a
        // notch, a missing or non-positive height falls back to 25dp.
        if (RomUtils.hasNotchInScreen(context) && statusBarHeight > DimenUtils.dp2px(context, 25)) {
            // 有刘海时读取到的高度大于25dp，则认为是刘海高度而不是状态栏高度
            statusBarHeight = 0;
        } else if (statusBarHeight <= 0) {
            if (density == -1) {
                statusBarHeight = DimenUtils.dp2px(context, 25);
            } else {
                // Example: density 2.75 gives 68.75 + 0.5 = 69.25, truncated to 69. The added 0.5
                // makes the cast round to nearest.
                statusBarHeight = (int) ((25 * density) + 0.5f);
            }
        }
    }
}
