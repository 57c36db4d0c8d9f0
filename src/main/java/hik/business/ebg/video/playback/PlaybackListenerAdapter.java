/*
 * Every PlaybackFragment.PlaybackCallback event is covered here: start, success, pause, resume,
 * stop, finish, failure, capture failure, collect toggles, screen changes, switching to live view
 * and destroy. Each one returns without side effects, so a listener can pass an instance or
 * subclass wherever a full callback is required.
 */
package hik.business.ebg.video.playback;

import hik.business.ebg.video.camera.PlaybackCameraInfo;

/**
 * Empty implementation of every PlaybackCallback callback, so a subclass overrides only the
 * callbacks it needs.
 */
public class PlaybackListenerAdapter implements PlaybackFragment.PlaybackCallback {

    @Override
    public void onPlaybackPause() {

    }

    @Override
    public void onCollect(PlaybackCameraInfo cameraInfo, boolean isCollected) {

    }

    @Override
    public void onScreenChange(int status) {

    }

    @Override
    public void onCaptureFail() {

    }

    @Override
    public void onPlaybackResume() {

    }

    @Override
    public void onPlaybackFail() {

    }

    @Override
    public void onPlayStart(PlaybackCameraInfo cameraInfo) {

    }

    @Override
    public void onPlaySuccess(PlaybackCameraInfo cameraInfo) {

    }

    @Override
    public void onPlayFinish(){

    }

    @Override
    public void onGotoRealplay(){

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPlaybackStop() {

    }
}
