/*
 * Describes one person linked to a room: person id, name, room code and an int link type, as plain
 * fields kept whole by @Keep.
 */
package hik.business.bbg.cpaphone.bean;

import androidx.annotation.Keep;

/**
 * 功能：房屋内同住人
 */
@Keep
public class RoommateItem {

    private String personId;
    private String name;
    private String roomCode;
    /**
     * A primitive int, so an unset link type reads as 0, not null.
     */
    private int relatedType;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoomCode() {
        return roomCode;
    }

    public void setRoomCode(String roomCode) {
        this.roomCode = roomCode;
    }

    public int getRelatedType() {
        return relatedType;
    }

    public void setRelatedType(int relatedType) {
        this.relatedType = relatedType;
    }
}
