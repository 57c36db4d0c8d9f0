/*
 * Reads one string value from the app's own manifest meta-data through the package manager; only
 * static use is possible.
 */
package hik.business.bbg.cpaphone.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 功能：读取宿主 manifest 中的 meta-data
 */
public class ManifestUtils {

    /**
     * Private so the class is only used through its static method.
     */
    private ManifestUtils() {
    }

    /**
     * 读取 meta-data "app_type"（owner 业主，其它为物业）；未配置或读取失败时返回 null。
     */
    public static String getAppType(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the application declares no meta-data at all; Bundle.getString
            // also gives null when the key is absent or holds a non-string value.
            return appInfo.metaData == null ? null : appInfo.metaData.getString("app_type");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
