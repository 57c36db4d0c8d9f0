/*
 * A mutable bean for one picture, with the same camera, organisation, time and status fields as
 * ImageCenterBean plus the scene's uuid and name, but without fullUrl or a selection flag. Each
 * field has a plain getter and setter, so values are stored as given without checks.
 */
package hik.business.bbg.pephone.bean;


/**
 * One picture of the image centre with where and when it was captured.
 */
public class ImageCenterDetail {
    private String uuid;
    /**
     * pictureUrl is stored as given; no URL is built or checked here.
     */
    private String pictureUrl;
    private String cameraName;
    private String cameraUuid;
    private String orgName;
    private String orgUuid;
    /**
     * sceneUuid and sceneName are set separately, and nothing keeps them consistent with each
     * other.
     */
    private String sceneUuid;
    private String sceneName;
    /**
     * The capture time stays a string, with no parsing or format check here.
     */
    private String captureTime;
    /**
     * This is a primitive int, so an unset status reads as 0 rather than null.
     */
    private int pictureStatus;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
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

    public String getSceneUuid() {
        return sceneUuid;
    }

    public void setSceneUuid(String sceneUuid) {
        this.sceneUuid = sceneUuid;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public String getCaptureTime() {
        return captureTime;
    }

    public void setCaptureTime(String captureTime) {
        this.captureTime = captureTime;
    }

    public int getPictureStatus() {
        return pictureStatus;
    }

    public void setPictureStatus(int pictureStatus) {
        this.pictureStatus = pictureStatus;
    }

}
