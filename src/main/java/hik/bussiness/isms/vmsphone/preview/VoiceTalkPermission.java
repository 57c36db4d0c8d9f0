/*
 * Asks for the microphone permission and reports the outcome to a PermissionCallback. The
 * library's grant and deny results are both checked again against the real permission state before
 * the callback is told. A denial that is not permanent asks again. A permanent one shows a dialog
 * that can open the app's settings page.
 */
package hik.bussiness.isms.vmsphone.preview;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import hik.bussiness.isms.vmsphone.R;

/**
 * <p>
 * 对讲权限的请求和回调
 * </p>
 */
public class VoiceTalkPermission {

    public interface PermissionCallback {
        void onPermissionGranted(); // 权限授予

        void onPermissionDenied(); // 权限拒绝
    }

    private Activity activity;

    private PermissionCallback callback;

    /**
     * The activity hosts the permission request and the dialog; the callback is called on grant
     * and on a grant that turns out not to be held.
     */
    public VoiceTalkPermission(Activity activity, PermissionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * 申请音频权限
     */
    public void requestAudioPermission() {
        // A new request is built on each call, so calling again after a denial starts a new system
        // prompt.
        AndPermission.with(activity)
                .runtime()
                .permission("android.permission.RECORD_AUDIO")
                .onDenied(new Action(){
                    @Override
                    public void onAction(Object data) {
                        // 再次执行检查权限
                        if (AndPermission.hasPermissions(activity, "android.permission.RECORD_AUDIO")) {
                            Log.i("PermissionRequest", "虽然失败了，但实际您已经拥有 位置权限了");
                            // 已经拥有权限，继续下一步操作
                            callback.onPermissionGranted();
                            return;
                        }
                        // 被永久拒绝时提示去设置，否则再次申请权限
                        if (AndPermission.hasAlwaysDeniedPermission(activity, "android.permission.RECORD_AUDIO")) {
                            showPermissionDialog();
                        } else {
                            requestAudioPermission();
                        }
                    }
                })
                .onGranted(new Action() {
                    @Override
                    public void onAction(Object data) {
                        // 允许的情况下，检验是否真的拥有权限
                        if (AndPermission.hasPermissions(activity, "android.permission.RECORD_AUDIO")) {
                            callback.onPermissionGranted();
                        } else {
                            Log.e("PermissionRequest", "虽然您打开了权限，但实际您没有 位置权限");
                            callback.onPermissionDenied();
                        }
                    }
                })
                .start();
    }

    /**
     * 显示权限拒绝提示框
     */
    private void showPermissionDialog() {
        // The dialog cannot be dismissed by back or outside taps, so the user must choose settings
        // or cancel.
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(R.string.vmsphone_toast_title)
                .setMessage(R.string.vmsphone_no_voice_permission_tip)
                .setPositiveButton(R.string.vmsphone_ptz_set, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings();
                    }
                })
                .setNegativeButton(R.string.vmsphone_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        /*若点击取消，则不再重复申请权限*/
                        dialog.cancel();
                    }
                }).show();
    }

    /**
     * 启动应用的设置
     */
    private void openAppSettings() {
        // Opens this app's system settings page through the library's setting request, with 1
        // passed to start.
        AndPermission.with(activity)
                .runtime()
                .setting()
                .start(1);
    }
}
