/*
 * Detail of one related person from CareApi.getPersonRelationInfo, with rooms and a face picture
 * URL.
 */
package hik.business.bbg.pcphone.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class PersonDetailInfo {
    public String cardId;
    public String mobile;
    public List<String> buildingRoom;
    public String sex;
    public String faceUrl;
    public String personRelationId;
    public String personRelationName;
}
