/*
 * Describes one pan-tilt-zoom preset: its numeric index, its display name and the camera it
 * belongs to.
 */
package hik.common.isms.vmslogic.data.bean;

import androidx.annotation.Keep;

/**
 * 预置点
 */
@Keep
public class PtzPreset {
    /**
     * Primitive int, so it reads as 0 when the data omits it; an omitted index cannot be told
     * apart from a real index 0.
     */
    private int presetPointIndex;
    private String presetPointName;
    /** The camera the preset belongs to. */
    private String cameraIndexCode;

    public int getPresetPointIndex() {
        return presetPointIndex;
    }

    public void setPresetPointIndex(int presetPointIndex) {
        this.presetPointIndex = presetPointIndex;
    }

    public String getPresetPointName() {
        return presetPointName;
    }

    public void setPresetPointName(String presetPointName) {
        this.presetPointName = presetPointName;
    }

    public String getCameraIndexCode() {
        return cameraIndexCode;
    }

    public void setCameraIndexCode(String cameraIndexCode) {
        this.cameraIndexCode = cameraIndexCode;
    }
}
