/*
 * Plain bean that links a person to a room by room code, with the relation type, the check-in and
 * expiry times, and a renew flag as an integer. It has only getters and setters and no behaviour
 * of its own.
 */
package hik.business.bbg.cpaphone.bean;

import androidx.annotation.Keep;

/**
 * 功能：房屋关系实体
 */
@Keep
public class HomeRelation {

    private String checkInTime;
    private String expireTime;
    private String personId;
    /**
     * Both integer fields default to 0 when never set, so a 0 cannot be told apart from an absent
     * value.
     */
    private int relatedType;
    private int renew;
    private String roomCode;

    public String getCheckInTime() {
        return checkInTime;
    }

    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public int getRelatedType() {
        return relatedType;
    }

    public void setRelatedType(int relatedType) {
        this.relatedType = relatedType;
    }

    public int getRenew() {
        return renew;
    }

    public void setRenew(int renew) {
        this.renew = renew;
    }

    public String getRoomCode() {
        return roomCode;
    }

    public void setRoomCode(String roomCode) {
        this.roomCode = roomCode;
    }
}
