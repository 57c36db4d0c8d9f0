/*
 * No-argument callback reporting that the camera could not be opened.
 */
package hik.business.ebg.fcphone.views.camera.listener;

/**
 * 相机打开失败
 */
public interface ErrorListener {
    void onError();
}
