/*
 * Holds the flags that decide how a resource is played: a privilege check, hardware decoding,
 * smart-detection display, a direct device connection, and direct preview and playback. Every
 * field is public and starts false. Each constructor sets only a leading subset of the flags and
 * leaves the rest false, so the last two direct preview and playback flags can be set only by
 * assigning the fields after construction.
 */
package hik.common.isms.vmslogic.data.bean;

import androidx.annotation.Keep;

/**
 * 类描述：ISC资源播放的条件
 */
@Keep
public class CameraPlayCondition {
    /**
     * 资源播放是否需要校验权限，默认不需要
     */
    public boolean checkResourcePrivilege = false;
    /**
     * 是否开启硬解
     */
    public boolean openHardDecode = false;
    /**
     * 是否需要展示智能检测
     */
    public boolean showSmartDetect = false;

    /**
     * 是否设备直连，即无需获取VAG
     */
    public boolean deviceDirectlyConnect = false;

    /**
     * 预览是否启用萤石云直连
     */
    public boolean ezvizDirectPreview = false;

    /**
     * 回放是否启用萤石云直连
     */
    public boolean ezvizDirectPlayback = false;

    /**
     * Sets only the privilege check, so the other five flags stay at their false defaults.
     */
    public CameraPlayCondition(boolean checkResourcePrivilege) {
        this.checkResourcePrivilege = checkResourcePrivilege;
    }

    public CameraPlayCondition(boolean checkResourcePrivilege, boolean openHardDecode, boolean showSmartDetect) {
        this.checkResourcePrivilege = checkResourcePrivilege;
        this.openHardDecode = openHardDecode;
        this.showSmartDetect = showSmartDetect;
    }

    /**
     * Takes the first four flags, while the two direct preview and playback flags stay false
     * unless they are assigned afterwards.
     */
    public CameraPlayCondition(boolean checkResourcePrivilege, boolean openHardDecode,
                               boolean showSmartDetect, boolean deviceDirectlyConnect) {
        this.checkResourcePrivilege = checkResourcePrivilege;
        this.openHardDecode = openHardDecode;
        this.showSmartDetect = showSmartDetect;
        this.deviceDirectlyConnect = deviceDirectlyConnect;
    }

}
