/*
 * Passes the camera widget's commands to the shared CameraManager instance and reports each
 * capture through CameraCallback. startPreview sets the manager's listener before starting the
 * preview; the other calls act on whatever preview the manager already holds.
 */
package hik.business.ebg.fcphone.views.camera.controller;

import android.content.Context;
import android.view.SurfaceHolder;

import hik.business.ebg.fcphone.views.camera.CameraManager;
import hik.business.ebg.fcphone.views.camera.listener.CameraCallback;

/**
 * 相机控件对{@link CameraManager}的操作入口，拍照结果经 CameraCallback 回给控件
 */
public class CameraController {

    private final Context context;
    private final CameraCallback callback;
    private final CameraManager.CameraListener cameraListener;

    public CameraController(Context context, CameraCallback callback, CameraManager.CameraListener cameraListener) {
        this.context = context;
        this.callback = callback;
        this.cameraListener = cameraListener;
    }

    public void startPreview(SurfaceHolder holder, float ratio) {
        // Set on every startPreview, just before the preview starts, since the manager instance is
        // shared.
        CameraManager.getInstance().setCameraListener(cameraListener);
        CameraManager.getInstance().startPreview(holder, ratio);
    }

    public void resumePreview() {
        CameraManager.getInstance().resumePreview();
    }

    public void switchCamera(SurfaceHolder holder, float ratio) {
        CameraManager.getInstance().switchCamera(holder, ratio);
    }

    public void setFlashMode(String mode) {
        CameraManager.getInstance().setFlashMode(mode);
    }

    /** type 为缩放来源（0x91 双指），这里只按 ratio 的正负缩放一级 */
    public void zoom(float ratio, int type) {
        // type is ignored; only ratio reaches the manager.
        CameraManager.getInstance().zoom(ratio);
    }

    public void focus(float x, float y, CameraManager.FocusCallback focusCallback) {
        // A false return from onPreviewTouch skips focusing, so focusCallback is not passed on.
        if (callback.onPreviewTouch(x, y)) {
            CameraManager.getInstance().focus(focusCallback);
        }
    }

    public void takePicture() {
        CameraManager.getInstance().takePicture(bitmap -> {
            // A null bitmap counts as failure, giving onBitmapReady(null, false) then
            // onCaptureResult(0); otherwise the calls are (bitmap, true) then 1.
            callback.onBitmapReady(bitmap, bitmap != null);
            callback.onCaptureResult(bitmap != null ? 1 : 0);
        });
    }
}
