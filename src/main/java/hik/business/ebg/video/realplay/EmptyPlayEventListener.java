/*
 * Implements every RealPlayFragment.PlayCallback method with an empty body, so a caller can
 * subclass it and override only the play, record, capture, collect, screen-change and failure
 * events it needs. PlayParams keeps an instance of this type in its listener field. Nothing here
 * holds state or needs a call order.
 */
package hik.business.ebg.video.realplay;

import java.util.HashMap;

import hik.business.ebg.video.camera.CameraInfo;

/**
 * 用于对外监听播放状态
 */
public class EmptyPlayEventListener implements RealPlayFragment.PlayCallback {

    @Override
    public void onPlaySuccess(CameraInfo cameraInfo) {

    }

    @Override
    public void onRecordStart() {

    }

    @Override
    public void onRecordStop() {

    }

    @Override
    public void onPlaySuccessCapture(HashMap<String, String> captureInfo) {

    }

    @Override
    public void onGotoPlayback() {

    }

    @Override
    public void onPlayStart(CameraInfo cameraInfo) {

    }

    @Override
    public void onPlayStop() {

    }

    @Override
    public void onCollect(CameraInfo cameraInfo, boolean isCollected) {

    }

    @Override
    public void onPlayFail(int errCode, int errStatus) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onScreenChange(int screenMode) {

    }

    @Override
    public void onCaptureFail() {

    }

}
