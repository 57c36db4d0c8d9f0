// Stand-in for the closed hi-core SDK: the current network type.
package hik.common.hi.core.function.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import hik.common.hi.framework.manager.HiFrameworkApplication;

public class NetStatusUtil {
    /** -1 without a connected network, else ConnectivityManager's type (0 mobile, 1 wifi, ...). */
    public static int getConnectionType() {
        Context context = HiFrameworkApplication.getInstance();
        if (context == null) {
            return -1;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? -1 : info.getType();
    }
}
