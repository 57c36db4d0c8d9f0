/*
 * Holds the uuids of the next and previous items for stepping between images. Either uuid stays
 * null until it is set.
 */
package hik.business.bbg.pephone.bean;

/**
 * <p>Description  : ImageSwitchBean.</p>
 * 前后切换bean类
 */
public class ImageSwitchBean {

    private String nextUuid;
    private String prevUuid;

    public String getNextUuid() {
        return nextUuid;
    }

    public void setNextUuid(String nextUuid) {
        this.nextUuid = nextUuid;
    }

    public String getPrevUuid() {
        return prevUuid;
    }

    public void setPrevUuid(String prevUuid) {
        this.prevUuid = prevUuid;
    }
}
