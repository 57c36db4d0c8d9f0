package hik.business.ebg.fcphone.views.camera.listener;

import android.graphics.Bitmap;

/**
 * 相机控制器回给相机控件的结果
 */
public interface CameraCallback {
    /** 拍照结束：1 成功，0 失败 */
    void onCaptureResult(int state);

    /** 照片已解码（失败时 bitmap 为 null，isSuc 为 false），先于 onCaptureResult 调用 */
    void onBitmapReady(Bitmap bitmap, boolean isSuc);

    /** 预览被点击，返回 true 表示在此处对焦 */
    boolean onPreviewTouch(float x, float y);
}
