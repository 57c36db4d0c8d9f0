/*
 * Describes one camera linked to an alarm event, the kind of object listed in a linkage's JSON
 * value: camera and server codes, the camera name, a record type, capture pictures and several
 * text tags. Each accessor only stores or returns its field, without checks or copies.
 */
package hik.common.bbg.tlnphone_net.domain;

import java.util.List;

/**
 * A linked camera of an alarm event. recordType -1 = unknown, 0/1 = record kinds; picUrls are capture picture addresses.
 */
public class LinkageVideoValue {
    private String cameraIndexCode;
    private String cameraName;
    /**
     * An object whose recordType was never set reads 0, one of the record kinds, not the unknown
     * value -1.
     */
    private int recordType;
    private String treatyType;
    private String decodeTag;
    private String eventOriginalId;
    /**
     * Null when never set; getPicUrls returns this list itself, so edits by a caller change the
     * stored pictures.
     */
    private List<String> picUrls;
    private String svrIndexCode;

    public String getCameraIndexCode() {
        return cameraIndexCode;
    }

    public void setCameraIndexCode(String cameraIndexCode) {
        this.cameraIndexCode = cameraIndexCode;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public String getTreatyType() {
        return treatyType;
    }

    public void setTreatyType(String treatyType) {
        this.treatyType = treatyType;
    }

    public String getDecodeTag() {
        return decodeTag;
    }

    public void setDecodeTag(String decodeTag) {
        this.decodeTag = decodeTag;
    }

    public String getEventOriginalId() {
        return eventOriginalId;
    }

    public void setEventOriginalId(String eventOriginalId) {
        this.eventOriginalId = eventOriginalId;
    }

    public List<String> getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(List<String> picUrls) {
        this.picUrls = picUrls;
    }

    public String getSvrIndexCode() {
        return svrIndexCode;
    }

    public void setSvrIndexCode(String svrIndexCode) {
        this.svrIndexCode = svrIndexCode;
    }
}
