/*
 * Returns the package name of the application context held by HiModuleManager.
 */
package hik.business.bbg.tlnphone.push.uitls;

import hik.common.hi.framework.manager.HiModuleManager;

public class PackageNameUtils {
    public static String getPackageName() {
        return HiModuleManager.getInstance()
                .getApplicationContext()
                .getApplicationInfo().packageName;
    }
}
