/*
 * A plain mutable bean for one list picture, with its camera, organisation, capture time and
 * status. It also carries fullUrl and a selected flag, which ImageCenterDetail lacks, and it has
 * no scene fields. Every field has a getter and a setter, and no method checks or derives a value.
 */
package hik.business.bbg.pephone.bean;


/**
 * One picture of the image centre list.
 */
public class ImageCenterBean {
    private String uuid;
    private String pictureUrl;
    private String cameraName;
    private String cameraUuid;
    private String orgName;
    private String orgUuid;
    /**
     * captureTime is kept as text; nothing here parses or formats it.
     */
    private String captureTime;
    /**
     * pictureStatus is 0 until set, and the bean gives no meaning to its values.
     */
    private int pictureStatus;
    /**
     * fullUrl is a separate field from pictureUrl; neither is built from the other here.
     */
    private String fullUrl;
    /**
     * selected starts false and changes only through setSelected.
     */
    private boolean selected;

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

    public String getFullUrl() {
        return fullUrl;
    }

    public void setFullUrl(String fullUrl) {
        this.fullUrl = fullUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
