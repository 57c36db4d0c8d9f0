/*
 * Extends PlaybackCameraInfo with preset and recording data. It adds an int cameraPresetType and
 * three Strings, presetUuid, presetPointIndex and recordLocation, each stored and returned
 * unchanged.
 */
package hik.business.bbg.pephone.bean;

import hik.business.ebg.video.camera.PlaybackCameraInfo;

public class VideoTaskCameraInfo extends PlaybackCameraInfo {
    /**
     * An int that defaults to 0 when never set, and this class attaches no meaning to its values.
     */
    private int cameraPresetType;
    private String presetUuid;
    private String presetPointIndex;
    /**
     * Held here as a single String, while VideoPatrolCameraInfo holds recLocations instead. Apart
     * from presetPointIndex, the two classes share none of the fields they add.
     */
    private String recordLocation;

    public String getRecordLocation() {
        return recordLocation;
    }

    public void setRecordLocation(String recordLocation) {
        this.recordLocation = recordLocation;
    }

    public int getCameraPresetType() {
        return cameraPresetType;
    }

    public void setCameraPresetType(int cameraPresetType) {
        this.cameraPresetType = cameraPresetType;
    }

    public String getPresetUuid() {
        return presetUuid;
    }

    public void setPresetUuid(String presetUuid) {
        this.presetUuid = presetUuid;
    }

    public String getPresetPointIndex() {
        return presetPointIndex;
    }

    public void setPresetPointIndex(String presetPointIndex) {
        this.presetPointIndex = presetPointIndex;
    }
}
