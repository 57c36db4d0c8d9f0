/*
 * Plain data holder for a co-resident review: the person, the room, the decision with its reason,
 * and the reviewer. @Keep stops code shrinking from renaming or removing the class and its
 * members.
 */
package hik.business.bbg.cpaphone.bean;

import androidx.annotation.Keep;

/**
 * 功能：同住人审核提交体（通过或驳回）
 */
@Keep
public class AuditRelation {

    private String personId;
    private String roomCode;
    /**
     * A primitive int, so a status that is never set goes out as 0.
     */
    private int checkStatus;
    private String checkResult;
    private String checkPerson;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getRoomCode() {
        return roomCode;
    }

    public void setRoomCode(String roomCode) {
        this.roomCode = roomCode;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

    public String getCheckPerson() {
        return checkPerson;
    }

    public void setCheckPerson(String checkPerson) {
        this.checkPerson = checkPerson;
    }
}
