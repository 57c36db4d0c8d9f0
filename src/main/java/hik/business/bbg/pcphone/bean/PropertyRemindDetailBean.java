/*
 * Detail of one unusual-person reminder on the property side, from PropertyApi.getUnuPersonDetail:
 * the person's data, their followers, the access events and how the reminder was handled.
 */
package hik.business.bbg.pcphone.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class PropertyRemindDetailBean {
    public String cardId;
    public String unusualPersonId;
    public String carePersonId;
    public String nameValue;
    public String sex;
    public String mobile;
    public List<String> buildingRoom;
    public String alarmTime;
    public String lastTime; // 末次出入时间
    public String longTimeNoSee;   // 末次出入间隔
    public ArrayList<FollowPersonVO> followPersons;
    /**
     * The access events behind the reminder, each with a channel, a picture URL and a snap time.
     */
    public ArrayList<AccessEventInfo> accessEventList;
    public int handleType;
    public String handleTime;
    public String handleNameValue;
    public String checkFeedBack;
    public String faceUrl;
}
