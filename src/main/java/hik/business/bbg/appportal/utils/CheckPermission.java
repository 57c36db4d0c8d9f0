/*
 * Checks a set of runtime permissions for one activity and either reports success through a grant
 * listener (or a toast when none is set) or asks the system for the missing ones. The two-argument
 * shouldShowPermissionRationale stores the request code and requests what is missing. The activity
 * must then forward its onRequestPermissionsResult here. A granted first result triggers a recheck
 * through the one-argument overload; a denied one is reported through the denied listener (or a
 * toast). The one-argument overload only checks and never requests, showing a toast when anything
 * is still missing.
 */
package hik.business.bbg.appportal.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过工具类对使用到的权限进行管理
 */

public class CheckPermission {

    /**
     * Request code from the last two-argument check; onRequestPermissionsResult ignores callbacks
     * carrying any other code, and it stays 0 until that overload runs.
     */
    private int requestId;
    /**
     * Both overloads clear this list before filling it, so entries from earlier calls do not
     * stay.
     */
    private List<String> permissionList;
    private Activity activity;

    private PermissionGrantListener mGrantListener;
    private PermissionDentedListener mDentedListener;

    public interface PermissionGrantListener {
        void PermissionGrant();
    }

    public interface PermissionDentedListener {
        void PermissionDented();
    }

    public CheckPermission(Activity activity) {
        this.activity = activity;
        permissionList = new ArrayList<>();
    }

    /***
     *  参1：请求值
     *  参2：请求的权限
     *
     */
    public void shouldShowPermissionRationale(int requestId, String... args) {
        this.requestId = requestId;
        permissionList.clear();

        for (int i = 0; i < args.length; i++) {
            boolean hasPermission = (ContextCompat
                    .checkSelfPermission(activity, args[i]) == PackageManager.PERMISSION_GRANTED);
            //已经有这个权限
            if (hasPermission) {
                continue;
            }
            permissionList.add(args[i]);
        }
        if (permissionList == null || permissionList.isEmpty()) {
            if (mGrantListener != null) {
                mGrantListener.PermissionGrant();
            } else {
                Toast.makeText(activity, "权限已授权", Toast.LENGTH_LONG).show();
            }
        } else {
            //申请权限
            String[] strings = permissionList.toArray(new String[permissionList.size()]);
            // Only the missing permissions are requested, in the order they were passed.
            requestPermissions(activity, strings);
        }
    }

    /***
     *  参1：请求的权限
     *
     */
    public void shouldShowPermissionRationale(String... args) {
        // Leaves requestId untouched, so a later callback is still matched against the code from
        // the last two-argument call.
        permissionList.clear();
        for (int i = 0; i < args.length; i++) {
            boolean hasPermission = (ContextCompat
                    .checkSelfPermission(activity, args[i]) == PackageManager.PERMISSION_GRANTED);
            if (!hasPermission) {
                permissionList.add(args[i]);
            }
        }
        if (permissionList == null || permissionList.isEmpty()) {
            if (mGrantListener != null) {
                mGrantListener.PermissionGrant();
            } else {
                Toast.makeText(activity, "权限已授权", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity, "当前权限未完全授权", Toast.LENGTH_LONG).show();
        }
    }

    public void requestPermissions(Activity activity, String[] strings) {
        ActivityCompat
                .requestPermissions(activity, strings, requestId);
    }

    public void onRequestPermissionsResult(int requestCode, String[] strings, int[] args) {
        // An empty results array, as in a cancelled request, is ignored.
        if (requestCode == requestId && args.length > 0) {
            // Only the first result decides the branch; e.g. results [GRANTED, DENIED] take the
            // granted path, whose recheck then finds the second permission missing and shows the
            // not-fully-granted toast.
            int result = args[0];
            if (result == PackageManager.PERMISSION_GRANTED) {
                // Rechecks without requesting again, so a granted result never opens another
                // system dialog from here.
                shouldShowPermissionRationale(strings);
            } else {
                boolean showRationale = ActivityCompat
                        .shouldShowRequestPermissionRationale(activity, strings[0]);
                // The denied listener or toast fires only when the rationale check on the first
                // permission is false; otherwise nothing happens.
                if (!showRationale) {
                    if (mDentedListener != null) {
                        mDentedListener.PermissionDented();
                    } else {
                        Toast.makeText(activity, "权限被禁止,请前往开启权限设置界面设置", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    public void setPermissionGrantListener(PermissionGrantListener grantListener) {
        mGrantListener = grantListener;
    }

    public void setPermissionDentedListener(PermissionDentedListener dentedListener) {
        mDentedListener = dentedListener;
    }
}
