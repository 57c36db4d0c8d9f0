/*
 * Collects the fields for a room binding request of a person. These are identity document,
 * contact, name, sex, relation to the room and the stay period. Callers fill it through its
 * setters. It has no logic of its own, and @Keep keeps its field names intact for reflective
 * serialization.
 */
package hik.business.bbg.cpaphone.bean;

import androidx.annotation.Keep;

@Keep
public class RoomRequest {
    /**
     * Boxed so that it can stay null when no document type is chosen. sex and releatedType are
     * primitive ints, so they default to 0 instead.
     */
    private Integer certType;
    private String certificateNo;
    /**
     * RoomDisplayUtils.validateDateRange compares only the first 10 characters of such time
     * strings, as text. This relies on a zero-padded yyyy-MM-dd prefix.
     */
    private String checkInTime;
    private String expireTime;
    private String houseHolder;
    private String mobile;
    private String name;
    /**
     * The field and its accessors share this spelling, and a serializer that maps by field name
     * uses it as the key. Its codes match those of RoomItem.relatedType.
     */
    private int releatedType;
    private String roomCode;
    /**
     * RoomDisplayUtils.genderLabel reads 1 as male and 2 as female, and any other value as
     * unknown.
     */
    private int sex;

    public Integer getCertType()
    {
        return this.certType;
    }

    public void setCertType(Integer certType)
    {
        this.certType = certType;
    }

    public String getCertificateNo()
    {
        return this.certificateNo;
    }

    public void setCertificateNo(String certificateNo)
    {
        this.certificateNo = certificateNo;
    }

    public String getCheckInTime()
    {
        return this.checkInTime;
    }

    public void setCheckInTime(String checkInTime)
    {
        this.checkInTime = checkInTime;
    }

    public String getHouseHolder()
    {
        return this.houseHolder;
    }

    public void setHouseHolder(String houseHolder)
    {
        this.houseHolder = houseHolder;
    }

    public String getExpireTime()
    {
        return this.expireTime;
    }

    public void setExpireTime(String expireTime)
    {
        this.expireTime = expireTime;
    }

    public String getMobile()
    {
        return this.mobile;
    }

    public void setMobile(String mobile)
    {
        this.mobile = mobile;
    }

    public String getName()
    {
        return this.name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public int getReleatedType()
    {
        return this.releatedType;
    }

    public void setReleatedType(int releatedType)
    {
        this.releatedType = releatedType;
    }

    public String getRoomCode()
    {
        return this.roomCode;
    }

    public void setRoomCode(String roomCode)
    {
        this.roomCode = roomCode;
    }

    public int getSex()
    {
        return this.sex;
    }

    public void setSex(int sex)
    {
        this.sex = sex;
    }
}
