/*
 * Extends PlaybackCameraInfo with two extra text fields, recLocations and presetPointIndex, whose
 * getters and setters store and return each one unchanged.
 */
package hik.business.bbg.pephone.bean;

import hik.business.ebg.video.camera.PlaybackCameraInfo;

public class VideoPatrolCameraInfo extends PlaybackCameraInfo {
    private String recLocations;
    /**
     * The preset index is kept as a String, so any numeric use needs parsing by the caller.
     */
    private String presetPointIndex;

    public String getPresetPointIndex() {
        return presetPointIndex;
    }

    public void setPresetPointIndex(String presetPointIndex) {
        this.presetPointIndex = presetPointIndex;
    }

    public String getRecLocations() {
        return recLocations;
    }

    public void setRecLocations(String recLocations) {
        this.recLocations = recLocations;
    }
}
