/*
 * Requests runtime permissions for an activity and reports the outcome through callbacks or
 * toasts. requestPermissions collects the permissions not yet granted and asks the system only for
 * those, under a stored request code. The activity forwards its onRequestPermissionsResult here,
 * which either reports a permanent denial or re-checks the permissions through checkPermissions.
 * With no granted callback set, success shows a toast instead.
 */
package hik.business.ebg.fcphone.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import hik.business.bbg.hipublic.widget.toast.ToastBuilder;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    private Activity activity;

    /**
     * Set by requestPermissions; results carrying any other code are ignored.
     */
    private int requestCode;

    /**
     * Both requestPermissions and checkPermissions clear this list before filling it.
     */
    private List<String> deniedPermissions;

    private PermissionGrantedCallback grantCallback;

    private PermissionDeniedCallback deniedCallback;


    public PermissionHelper(Activity activity) {
        this.activity = activity;
        deniedPermissions = new ArrayList<>();
    }

    /**
     * 请求权限
     *
     * @param code        请求码
     * @param permissions 权限
     */
    public void requestPermissions(int code, String... permissions) {


        this.requestCode = code;
        deniedPermissions.clear();

        // Keeps only the permissions not yet granted, so the system dialog asks for exactly those.
        // If all are granted, the callback or toast fires without any system request.
        for (int i = 0; i < permissions.length; i++) {
            int status = ContextCompat.checkSelfPermission(activity, permissions[i]);
            boolean denied = (status != PackageManager.PERMISSION_GRANTED);
            if (denied) {
                deniedPermissions.add(permissions[i]);
            }

        }
        if (deniedPermissions == null || deniedPermissions.isEmpty()) {
            if (grantCallback != null) {
                grantCallback.PermissionGrant();
            } else {
                ToastBuilder.with(activity).text("权限已授权").show();
            }


        } else {
            // The array is sized to the list, so toArray fills and returns it.
            String[] temp = deniedPermissions.toArray(new String[deniedPermissions.size()]);
            requestPermissionsFromSystem(activity, temp);


        }


    }

    /**
     * 检查权限，常用于返回重新检查权限
     */
    public void checkPermissions(String... permissions) {


        // Unlike requestPermissions, a remaining denial here only shows a toast and makes no new
        // system request.
        deniedPermissions.clear();
        for (int i = 0; i < permissions.length; i++) {
            int status = ContextCompat.checkSelfPermission(activity, permissions[i]);
            boolean denied = (status != PackageManager.PERMISSION_GRANTED);
            if (denied) {
                deniedPermissions.add(permissions[i]);
            }

        }


        if (deniedPermissions == null || deniedPermissions.isEmpty()) {


            if (grantCallback != null) {
                grantCallback.PermissionGrant();
            } else {
                ToastBuilder.with(activity).text("权限已授权").show();
            }


        } else {

            ToastBuilder.with(activity).text("当前权限未完全授权").show();


        }
    }

    public void requestPermissionsFromSystem(Activity activity, String[] permissions) {
        // Uses the stored requestCode, so requestPermissions must have set it for the result to
        // match in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }


    /**
     * Only the first grant result decides the branch. If it is denied and the system will no
     * longer show a rationale, meaning the user chose not to be asked again, the denied callback
     * or a settings toast fires; a denial that can still be asked again does nothing. If it is
     * granted, all permissions are re-checked, so a partial grant shows the incomplete toast.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        if (requestCode == this.requestCode) {


            if (grantResults.length > 0) {   //判断是否取消授权，
                // 防止用户强行关闭权限申请对话框（发现可以禁用back），出现异常
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    //判断是询问还是禁止申请
                    boolean needShowReqPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0]);
                    if (!needShowReqPermissionRationale) {
                        //权限被禁止，请求授权时又不会出现询问框
                        if (deniedCallback != null) {
                            deniedCallback.onPermissionDenied();
                        } else {
                            ToastBuilder.with(activity).text("权限被禁止,请前往设置界面开启权限").show();

                        }


                    }
                } else {
                    checkPermissions(permissions);
                }
            }
        }


    }


    /**
     * Without a callback, a full grant shows a toast instead.
     */
    public void setGrantCallback(PermissionGrantedCallback cb) {
        this.grantCallback = cb;
    }


    /**
     * Called when every checked permission is granted.
     */
    public interface PermissionGrantedCallback {
        void PermissionGrant();
    }


    /**
     * 权限被禁止的回调
     */
    public interface PermissionDeniedCallback {
        void onPermissionDenied();
    }


}
