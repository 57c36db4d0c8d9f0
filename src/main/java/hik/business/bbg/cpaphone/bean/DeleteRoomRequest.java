/*
 * Request body for deleting rooms: the person whose rooms are removed and the region codes to
 * delete, held as a single string rather than a list.
 */
package hik.business.bbg.cpaphone.bean;

import androidx.annotation.Keep;

/**
 * 功能：删除房间请求
 */
@Keep
public class DeleteRoomRequest {
    private String personId;
    private String regionCodes;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getRegionCodes() {
        return regionCodes;
    }

    public void setRegionCodes(String regionCodes) {
        this.regionCodes = regionCodes;
    }
}
