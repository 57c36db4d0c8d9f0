/*
 * One row of the paged relation list from CareApi.getPersonRelationList.
 */
package hik.business.bbg.pcphone.bean;

import androidx.annotation.Keep;

@Keep
public class FamilyBean {
    public int careType;
    public String personRelationId;
    public String personRelationName;
    public String personRelationType;
}
