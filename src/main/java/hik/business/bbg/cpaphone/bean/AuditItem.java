/*
 * Serializable record of one occupancy audit entry: the applicant, the room, the check-in and
 * expiry times, the audit status and result, any renewal period, and the auditing person. Fields
 * are public and are set directly.
 */
package hik.business.bbg.cpaphone.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 功能：审核项实体类
 */
@Keep
public class AuditItem implements Serializable {

    public String roomCode;
    public String personId;
    public String name;
    public int gender;

    public String checkInTime;
    public String expireTime;
    public String checkResult;
    public int checkStatus;
    public String renewCheckInTime;
    public String renewExpireTime;

    public int relatedType;
    public String roomPath;
    public String roomPathName;
    public String tId;
    public String checkPersonId;
    public String checkPersonName;

    public String roomName;

}
