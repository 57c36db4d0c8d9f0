/*
 * Records a user's rights on one resource twice: as raw privilege code strings and as five
 * booleans for preview, playback, PTZ, record and capture. The booleans are plain fields, not
 * derived from privilegeCodes, so whatever fills one set has to fill the other to keep them in
 * agreement.
 */
package hik.common.isms.vmslogic.data.bean;

import androidx.annotation.Keep;
import java.util.List;

/**
 * 资源权限点（用户对一个资源有哪些操作权）
 */
@Keep
public class ResourcePrivilege {
    private List<String> privilegeCodes;
    /**
     * Primitive booleans default to false, so a right absent from the data reads as false.
     */
    private boolean preview;
    private boolean playback;
    private boolean ptz;
    private boolean record;
    private boolean capture;

    public List<String> getPrivilegeCodes() {
        return privilegeCodes;
    }

    public void setPrivilegeCodes(List<String> privilegeCodes) {
        this.privilegeCodes = privilegeCodes;
    }

    public boolean isPreview() {
        return preview;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public boolean isPlayback() {
        return playback;
    }

    public void setPlayback(boolean playback) {
        this.playback = playback;
    }

    public boolean isPtz() {
        return ptz;
    }

    public void setPtz(boolean ptz) {
        this.ptz = ptz;
    }

    public boolean isRecord() {
        return record;
    }

    public void setRecord(boolean record) {
        this.record = record;
    }

    public boolean isCapture() {
        return capture;
    }

    public void setCapture(boolean capture) {
        this.capture = capture;
    }
}
