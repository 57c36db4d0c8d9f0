/*
 * No-argument callback for a press of the capture button.
 */
package hik.business.ebg.fcphone.views.camera.listener;

/**
 * 拍照按钮点击
 */
public interface CaptureListener {
    void onCapture();
}
