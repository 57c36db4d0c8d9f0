/*
 * Holds one captured picture entry as plain fields whose getter and setter pairs pass values
 * straight through. Its first ten fields have the same names and types as the matching ones in
 * TaskDetail. isEvaluted takes the place of TaskDetail's scoring, reform and problem data. No
 * conversion between the two classes exists here, so copying one into the other means calling each
 * setter by hand.
 */
package hik.business.bbg.pephone.bean;

public class TaskImageBean {
    private String cameraName;
    private String cameraUuid;
    private int cameraType;
    private String captureTaskUuid;
    private String captureTime;
    private int handlerStatus;
    private String orgName;
    private String orgUuid;
    private String picUrl;
    private String uuid;
    /**
     * Stored as an int that defaults to 0 when never set, and this class gives its values no
     * meaning.
     */
    private int isEvaluted;

    public int getIsEvaluted() {
        return isEvaluted;
    }

    public void setIsEvaluted(int isEvaluted) {
        this.isEvaluted = isEvaluted;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public String getCameraUuid() {
        return cameraUuid;
    }

    public void setCameraUuid(String cameraUuid) {
        this.cameraUuid = cameraUuid;
    }

    public int getCameraType() {
        return cameraType;
    }

    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    public String getCaptureTaskUuid() {
        return captureTaskUuid;
    }

    public void setCaptureTaskUuid(String captureTaskUuid) {
        this.captureTaskUuid = captureTaskUuid;
    }

    public String getCaptureTime() {
        return captureTime;
    }

    public void setCaptureTime(String captureTime) {
        this.captureTime = captureTime;
    }

    public int getHandlerStatus() {
        return handlerStatus;
    }

    public void setHandlerStatus(int handlerStatus) {
        this.handlerStatus = handlerStatus;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgUuid() {
        return orgUuid;
    }

    public void setOrgUuid(String orgUuid) {
        this.orgUuid = orgUuid;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
