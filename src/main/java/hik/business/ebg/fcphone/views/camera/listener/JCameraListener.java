/*
 * Callback handing over the captured photo as a Bitmap.
 */
package hik.business.ebg.fcphone.views.camera.listener;

/**
 * 拍照成功，给出照片
 */
public interface JCameraListener {
    void captureSuccess(android.graphics.Bitmap bitmap);
}
