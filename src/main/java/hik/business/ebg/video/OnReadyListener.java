/*
 * No-argument callback with no return value, used as a readiness signal.
 */
package hik.business.ebg.video;

/**
 * 播放页面准备好（视图已建好，可以设置监控点）时的回调.
 */
public interface OnReadyListener {
    void onReady();
}
