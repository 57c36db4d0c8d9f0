/*
 * Initialises LogUtil with "tlnphone" only when external-storage write permission is already
 * granted. Without it the call does nothing and no permission is requested.
 */
package hik.business.bbg.tlnphone.push.uitls;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import hik.common.bbg.tlnphone_net.utils.LogUtil;

public class LogInitUtils {

    public static void initLogIfPermitted(Context context) {

        int writeExternalPermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writeExternalPermission == PackageManager.PERMISSION_GRANTED) {
            LogUtil.init("tlnphone");
        }
    }
}
