package hik.common.isms.hpsclient;

import androidx.annotation.Keep;

/**
 * 对讲数据回调（本地库调用）：dataType 为 HPSClient.STREAM_HEAD 或 VOICE_DATA
 */
@Keep
public interface HPSVoiceDataCallBack {
    void onVoiceDataCallback(int sessionId, int dataType, byte[] data, int dataLen);
}
