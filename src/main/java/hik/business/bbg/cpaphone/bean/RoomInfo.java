/*
 * Plain bean for one room a person is tied to: the room code and its readable path name, the
 * person ID, the check-in and expiry times, and two integer codes for the relation type and the
 * relationship with the owner. It has accessors only and no behaviour.
 */
package hik.business.bbg.cpaphone.bean;

import androidx.annotation.Keep;

/**
 * 功能：房屋信息实体
 */
@Keep
public class RoomInfo {

    private String checkInTime;
    private String expireTime;
    private String personId;
    /**
     * Both integer codes are primitives, so a code that was never set reads as 0 rather than null.
     */
    private int relationshipWithOwner;
    private int releatedType;
    private String roomCode;
    private String roomPathName;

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

    public int getRelationshipWithOwner() {
        return relationshipWithOwner;
    }

    public void setRelationshipWithOwner(int relationshipWithOwner) {
        this.relationshipWithOwner = relationshipWithOwner;
    }

    public int getReleatedType() {
        return releatedType;
    }

    public void setReleatedType(int releatedType) {
        this.releatedType = releatedType;
    }

    public String getRoomCode() {
        return roomCode;
    }

    public void setRoomCode(String roomCode) {
        this.roomCode = roomCode;
    }

    public String getRoomPathName() {
        return roomPathName;
    }

    public void setRoomPathName(String roomPathName) {
        this.roomPathName = roomPathName;
    }
}
