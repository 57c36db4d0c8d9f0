/*
 * Holds one person's details as plain mutable fields, each with a getter and setter; @Keep stops
 * code shrinking from removing or renaming the class and its members, so their names stay as
 * written.
 */
package hik.business.bbg.cpaphone.bean;

import androidx.annotation.Keep;

/**
 * 功能：物业端人员详细信息
 */
@Keep
public class PersonInfo {

    private String personId;
    private String personName;
    private String phone;
    /**
     * Stored unmasked; PhoneFormatter.formatIdCard gives a masked form for display.
     */
    private String certificateNo;
    private String birthPlace;
    /**
     * A primitive int, so a person whose sex was never set reads as 0 rather than null.
     */
    private int sex;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCertificateNo() {
        return certificateNo;
    }

    public void setCertificateNo(String certificateNo) {
        this.certificateNo = certificateNo;
    }

    public String getBirthPlace() {
        return birthPlace;
    }

    public void setBirthPlace(String birthPlace) {
        this.birthPlace = birthPlace;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
