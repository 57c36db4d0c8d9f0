/*
 * Wraps runtime-permission checks for one Activity. requestPermissions stores the request code and
 * collects the permissions not yet granted. It then either reports success, through the callback
 * or else a toast, or asks the system for only the missing permissions. The activity must forward
 * its result to onRequestPermissionsResult, which re-checks on grant or shows a settings hint on
 * denial. The callback must be set before the request to receive the grant notice.
 */
package hik.business.bbg.pvsphone.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    private Activity activity;

    /**
     * Rebuilt by each request or check; it holds the permissions found not granted by the latest
     * scan.
     */
    private List<String> deniedPermissions;
    /**
     * Kept so that onRequestPermissionsResult ignores results from the activity's other requests.
     */
    private int requestCode;

    private PermissionCallback callback;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
        deniedPermissions = new ArrayList<String>();
    }

    public void requestPermissions(int requestCode, String...permissions) {
        this.requestCode = requestCode;

        deniedPermissions.clear();
        for (int i = 0; i < permissions.length; i++) {
            boolean isNeed = ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED;
            if(isNeed) {
                deniedPermissions.add(permissions[i]);
            }
        }

        if(deniedPermissions == null || deniedPermissions.isEmpty()) {
            if (callback != null) {
                callback.PermissionGrant();
            } else {
                Toast.makeText(activity, "权限已授权", Toast.LENGTH_LONG).show();
            }
        } else {
            String[] tempArray = new String[deniedPermissions.size()];
            deniedPermissions.toArray(tempArray);
            // Only missing permissions are sent, so the user is not prompted again for ones
            // already granted.
            requestFromActivity(activity, tempArray);

        }
    }

    public void checkPermissions(String...permissions) {
        deniedPermissions.clear();
        for (int i = 0; i < permissions.length; i++) {
            boolean isNeed = ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED;
            if (isNeed) {
                deniedPermissions.add(permissions[i]);
            }
        }

        if (deniedPermissions == null || deniedPermissions.isEmpty()) {
            if (callback != null) {
                callback.PermissionGrant();
            } else {
                Toast.makeText(activity, "权限已授权", Toast.LENGTH_LONG).show();
            }
        } else {
            // Reached after a grant when another permission in the same result is still denied,
            // because only the first result decides the branch upstream.
            Toast.makeText(activity, "当前权限未完全授权", Toast.LENGTH_LONG).show();
        }
    }

    public void requestFromActivity(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only grantResults[0] decides the branch; an empty result array, as for a cancelled
        // request, is ignored.
        if(requestCode == this.requestCode && grantResults.length > 0) {
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //用户同意使用,执行后续操作
                checkPermissions(permissions);
            } else {
                //用户拒绝使用, 提示用户到设置页开启权限
                boolean flag = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0]);
                // The rationale flag is false when the user chose not to be asked again, which
                // leaves only the settings screen.
                if (!flag) {
                    Toast.makeText(activity,"权限被禁止,请前往设置界面开启权限", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    public static interface PermissionCallback {
        void PermissionGrant();
    }



}
