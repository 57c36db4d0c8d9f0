/*
 * Detail of one unusual-person reminder from CareApi.getUnuPersonInfo. It has the same fields as
 * PropertyRemindDetailBean except carePersonId and alarmTime, and it declares its nested lists as
 * List rather than ArrayList.
 */
package hik.business.bbg.pcphone.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class RemindDetailInfo {
    public String unusualPersonId;
    public String nameValue;
    public String cardId;
    public String mobile;
    public String sex;
    public List<FollowPersonVO> followPersons;
    public List<String> buildingRoom;
    public List<AccessEventInfo> accessEventList;
    public int handleType;
    public String checkFeedBack;
    public String lastTime;
    public String longTimeNoSee;
    public String  handleTime;
    public String  handleNameValue;
    public String faceUrl;
}
