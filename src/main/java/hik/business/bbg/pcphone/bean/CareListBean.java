/*
 * One row of the paged care-person list from PropertyApi.getAllCarePerson.
 */
package hik.business.bbg.pcphone.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class CareListBean {
    public String carePersonId;
    public String nameValue;
    public List<String> buildingRoom;
}
