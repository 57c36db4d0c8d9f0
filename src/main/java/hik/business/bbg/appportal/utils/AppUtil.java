/*
 * Static helpers for app-level Android tasks: reading this package's name and version code,
 * comparing a given version against it, reporting the active network type, tinting the status bar,
 * and returning to the login screen after blanking stored login values. The version checks all go
 * through getPackageInfo, which swallows lookup errors and returns null.
 */
package hik.business.bbg.appportal.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import hik.business.bbg.appportal.login.LoginActivity;

/**
 * 工具类
 */

public class AppUtil {
    /**
     * Returned by getNetWorkType when there is no connectivity service or no active network;
     * otherwise the result is the active NetworkInfo type constant.
     */
    public static int NONE_NET = -1;

    /**
     * 获取包名
     *
     * @return 当前应用的包名
     */
    public static String getPackageName(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo.packageName;
    }

    /**
     * @return 当前应用的版本号
     */
    public static int getAppVersion(Context context) {
        // A failed lookup reports version 0, so any positive version passed to isNeedUpdate counts
        // as newer, e.g. 5 > 0 gives true.
        if (getPackageInfo(context) == null) {
            return 0;

        }
        return getPackageInfo(context).versionCode;
    }

    /**
     * @param version
     * @return 判断当前版本是否需要升级
     */
    public static boolean isNeedUpdate(Context context, int version) {
        // True only when the given version is strictly greater: with installed version 12, passing
        // 12 gives false and 13 gives true.
        return version > getAppVersion(context);
    }

    /**
     * Uses the same strict comparison as isNeedUpdate.
     */
    public static boolean isNeedCompulsoryUpdate(Context context, int version) {
        return version > getAppVersion(context);
    }

    public static boolean isIgnoreUpdate(int versionCode, int ignoreVersionCode) {
        return versionCode == ignoreVersionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;

        try {
            PackageManager pm = context.getPackageManager();
            // Callers in this class read only packageName and versionCode from the result.
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    public static int getNetWorkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return NONE_NET;
        }
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) {
            return NONE_NET;
        }
        return networkInfo.getType();
    }

    public static void setWindowStatusBarColor(Activity activity, int colorResId) {
        // Any failure here, such as an unknown color resource id, is printed and the bar is left
        // as it was.
        try {
            // setStatusBarColor exists only from Lollipop on, so older devices are left unchanged;
            // the draws-bar-backgrounds flag lets the window paint the bar in the chosen color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(activity.getResources().getColor(colorResId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void clearTickAndGotoLoginActivity(Activity activity, Fragment fragment) {
        // Both stored values are blanked before launching, so neither remains set when the login
        // screen opens.
        SharedPreferencesUtil.putValue(activity, "PASSWORD", "");
        SharedPreferencesUtil.putValue(activity, "AUTO_LOGIN_TICKET", "");
        Intent intent = new Intent(activity, LoginActivity.class);
        // The activity only supplies the intent's context; the launch goes through the fragment.
        fragment.startActivity(intent);
    }

    public static void clearTickAndGotoLoginActivity(Context context) {
        SharedPreferencesUtil.putValue(context, "PASSWORD", "");
        SharedPreferencesUtil.putValue(context, "AUTO_LOGIN_TICKET", "");
        Intent intent = new Intent(context, LoginActivity.class);
        // SINGLE_TOP with REORDER_TO_FRONT brings an existing login activity forward instead of
        // stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);

    }
}
