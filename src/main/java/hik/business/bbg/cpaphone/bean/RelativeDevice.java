/*
 * Pairs a device id with a device type string, both plain fields kept whole by @Keep.
 */
package hik.business.bbg.cpaphone.bean;

import androidx.annotation.Keep;

/**
 * 功能：小区关联设备（访客预约的设备枚举）
 */
@Keep
public class RelativeDevice {

    private String deviceId;
    /**
     * A free-form string rather than an enum, so any value passes through unchecked.
     */
    private String deviceType;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
