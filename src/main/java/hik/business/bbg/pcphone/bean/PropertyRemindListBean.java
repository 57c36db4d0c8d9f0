/*
 * One row of the paged reminder list from PropertyApi.getUnuPersons, with handling state and
 * timing text.
 */
package hik.business.bbg.pcphone.bean;

import androidx.annotation.Keep;

@Keep
public class PropertyRemindListBean {
    public String unusualPersonId;
    public int handleType;
    public String carePersonId;
    public String carePersonName;
    public String longTimeNoSee;
    public String lastTime;
    public String updateTime;
}
