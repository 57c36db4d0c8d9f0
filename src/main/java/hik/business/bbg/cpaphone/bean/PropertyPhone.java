/*
 * Carries a manager's name and phone number together with a region name, as plain fields with
 * getters and setters kept whole by @Keep.
 */
package hik.business.bbg.cpaphone.bean;

import androidx.annotation.Keep;

/**
 * 功能：物业电话（一键呼叫）
 */
@Keep
public class PropertyPhone {

    private String managerName;
    /**
     * Kept in full; PhoneFormatter.formatPhone masks the middle digits when it has to be shown.
     */
    private String managerPhone;
    private String regionName;

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public String getManagerPhone() {
        return managerPhone;
    }

    public void setManagerPhone(String managerPhone) {
        this.managerPhone = managerPhone;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }
}
