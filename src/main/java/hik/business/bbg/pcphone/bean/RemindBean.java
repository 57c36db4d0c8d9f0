/*
 * One row of the paged reminder list from CareApi.getUnuPersonList.
 */
package hik.business.bbg.pcphone.bean;

import androidx.annotation.Keep;

@Keep
public class RemindBean {
    public String unusualPersonId;
    public int handleType;
    public String carePersonName;
    public String longTimeNoSee;
}
