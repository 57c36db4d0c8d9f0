/*
 * A request bean of a camera uuid and an int type, both set and read through plain accessors.
 */
package hik.business.bbg.pephone.bean.Req;


/**
 * Collect (type 1) or uncollect (type 2) a camera.
 */
public class ReqCollect {
    private String cameraUuid;
    /**
     * type is 0 until set.
     */
    private int type;

    public String getCameraUuid() {
        return cameraUuid;
    }

    public void setCameraUuid(String cameraUuid) {
        this.cameraUuid = cameraUuid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
