/*
 * Callback the native library invokes with stream data for a session and with stream messages.
 * @Keep keeps its method names intact.
 */
package hik.common.isms.hpsclient;

import androidx.annotation.Keep;

/**
 * 取流数据回调（本地库调用）：dataType 为 HPSClient.STREAM_HEAD / STREAM_DATA / STREAM_PLAYBACK_FINISH 等
 */
@Keep
public interface HPSDataCallback {
    void onHPSDataCallback(int sessionId, int dataType, byte[] data, int dataLen);

    /** 取流消息（HPSClient.HPS_MSGOPT_*） */
    void onHPSMsgCallback(int sessionId, int msgType, String msg);
}
