/*
 * Plain public fields that the native library fills with a stream's audio format. @Keep keeps
 * their names for that access.
 */
package hik.common.isms.hpsclient;

import androidx.annotation.Keep;

/**
 * 码流的音频参数，由 HPSClient.getAudioInfo 的本地库填写
 */
@Keep
public class AudioParam {
    public int encodeType;
    public int sampleRate;
    public int bitRate;
    public int channels;
    public int bitsPerSample;
}
