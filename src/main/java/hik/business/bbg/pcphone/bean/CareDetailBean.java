/*
 * Detail of one care person from PropertyApi.getCarePersonInfo, with rooms, followers and a face
 * picture URL.
 */
package hik.business.bbg.pcphone.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class CareDetailBean {
    public String carePersonId;
    public String nameValue;
    public String mobile;
    public String sex;
    public String cardId;
    public ArrayList<String> buildingRoom;
    public ArrayList<FollowPersonVO> followPersons;
    public String faceUrl;
}
