/*
 * Plain public fields holding a device's address, login, channel and stream choice for direct
 * playback. @Keep keeps their names.
 */
package hik.common.isms.player.bean;

import androidx.annotation.Keep;

/**
 * 设备直连播放参数.
 */
@Keep
public class HC_DeviceInfo {
    public String ip;
    public int port;
    public String userName;
    public String password;
    public int channel;
    public int streamType;
}
