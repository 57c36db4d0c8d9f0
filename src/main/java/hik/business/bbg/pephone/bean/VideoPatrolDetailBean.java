/*
 * Holds one video patrol record for display. It carries camera and organisation names, comments,
 * the people involved as names, a problemUuid, a list of picture strings and a list of
 * PatrolItem4Display entries. Each getter returns the stored value itself and each setter stores
 * the given value, so both lists are shared with whoever passed or fetched them. People are held
 * only as display names, and ccUserNames is a single String rather than a list.
 */
package hik.business.bbg.pephone.bean;

import java.util.List;

public class VideoPatrolDetailBean {
    private String comment;
    private String cameraName;
    /**
     * pictureList and evaluateItems both stay null until set, so a reader may get null as well as
     * an empty list.
     */
    private List<String> pictureList;
    private String patrolUserName;
    private String orgName;
    private String ccUserNames;
    private String reformUserName;
    private String reformComment;
    private String problemUuid;
    private List<PatrolItem4Display> evaluateItems;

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

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getReformComment() {
        return reformComment;
    }

    public void setReformComment(String reformComment) {
        this.reformComment = reformComment;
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
