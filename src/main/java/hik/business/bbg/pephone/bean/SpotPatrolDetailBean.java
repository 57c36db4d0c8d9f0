/*
 * Holds the detail of one spot patrol for display: the organisation, the patrol and reform users,
 * the cc names, the picture list and the PatrolItem4Display evaluation items. It also carries the
 * comment, problem id, reform status and reform description. It is a plain getter and setter
 * holder with no parcel support and no checks.
 */
package hik.business.bbg.pephone.bean;

import java.util.List;

public class SpotPatrolDetailBean {
    /**
     * 机构名称
     */
    private String orgName;

    /**
     * 巡查人
     */
    private String patrolUserName;
    /**
     * 整改人
     */
    private String reformUserName;

    /*抄送人员*/
    private String ccUserNames;

    /*点位图片列表*/
    private List<String> pictureList;

    /*点位评价详情*/
    private List<PatrolItem4Display> evaluateItems;

    /**
     * 备注说明
     */
    private String comment;

    /**
     * 整改问题ID
     * */
    private String problemUuid;


    /**
     * 整改状态
     * */
    private String isReform;

    /**
     * reformComment is declared after these accessors, and Java lets a method body use a field
     * declared later, so the order has no effect.
     */
    public String getReformComment() {
        return reformComment;
    }

    public void setReformComment(String reformComment) {
        this.reformComment = reformComment;
    }

    /*整改问题描述*/
    private String  reformComment;

    public String getProblemUuid() {
        return problemUuid;
    }

    public void setProblemUuid(String problemUuid) {
        this.problemUuid = problemUuid;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * isReform is a String here, while PictureTaskPatrolDetailBean uses Integer and Problem uses
     * int, so values cannot be passed between these beans without a conversion.
     */
    public String getIsReform() {
        return isReform;
    }

    public void setIsReform(String isReform) {
        this.isReform = isReform;
    }

    public String getPatrolUserName() {
        return patrolUserName;
    }

    public void setPatrolUserName(String patrolUserName) {
        this.patrolUserName = patrolUserName;
    }

    public String getReformUserName() {
        return reformUserName;
    }

    public void setReformUserName(String reformUserName) {
        this.reformUserName = reformUserName;
    }

    public String getCcUserNames() {
        return ccUserNames;
    }

    public void setCcUserNames(String ccUserNames) {
        this.ccUserNames = ccUserNames;
    }

    /**
     * Returns the stored list reference, or null if no list was set.
     */
    public List<String> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<String> pictureList) {
        this.pictureList = pictureList;
    }

    public List<PatrolItem4Display> getEvaluateItems() {
        return evaluateItems;
    }

    public void setEvaluateItems(List<PatrolItem4Display> evaluateItems) {
        this.evaluateItems = evaluateItems;
    }
}
