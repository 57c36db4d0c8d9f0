/*
 * Holds a camera name, a camera uuid and one picture URL string with plain accessors; there are no
 * checks, and every field stays null until set.
 */
package hik.business.bbg.pephone.bean;

public class PictureBean {
    private String cameraName;
    private String cameraUuid;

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

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    /**
     * Declared after its accessors, which Java allows.
     */
    private String pictureUrl;
}
