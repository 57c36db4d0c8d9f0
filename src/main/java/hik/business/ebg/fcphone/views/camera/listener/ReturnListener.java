/*
 * No-argument callback for a tap on the return control.
 */
package hik.business.ebg.fcphone.views.camera.listener;

/**
 * 点击返回
 */
public interface ReturnListener {
    void onReturn();
}
