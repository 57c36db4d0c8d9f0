/*
 * Plain public fields a caller fills in before playing such a device. @Keep keeps their names.
 */
package hik.common.isms.player.bean;

import androidx.annotation.Keep;

/**
 * 萤石设备播放参数.
 */
@Keep
public class EZDeviceInfo {
    public String deviceSerial;
    public int cameraNo;
    public String verifyCode;
    public int videoLevel;
}
