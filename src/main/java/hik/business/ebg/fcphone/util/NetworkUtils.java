/*
 * Checks whether the application context reports a connected active network.
 */
package hik.business.ebg.fcphone.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import hik.common.hi.framework.manager.HiFrameworkApplication;

public class NetworkUtils {

    public static boolean isNetworkAvailable() {

        Context context = HiFrameworkApplication.getInstance();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and that case counts
        // as offline.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return (info != null && info.isConnected());
    }
}
