/*
 * Holds the detail of one patrolled picture: its row number, the previousUuid and nextUuid
 * strings, its own uuid, org and camera names, camera type, score, comments, names of the patrol,
 * reform and copied users, an evaluation status both as text and as an int, a list of picture
 * strings and a list of PatrolItem4Display entries. It is a plain mutable holder with no logic and
 * no checks. Unlike PicturePatrolListBean it does not implement Parcelable.
 */
package hik.business.bbg.pephone.bean;

import java.util.List;

/**
 * Has no declared constructor, so all ints start at 0 and all references at null.
 */
public class PicturePatrolDetailBean {

    /**
     * Zero when never set, which cannot be told apart from a real row 0.
     */
    private int rowNum;
    /**
     * Both null until set; the class does not check that they name any real picture.
     */
    private String previousUuid;
    private String nextUuid;
    private String picUuid;
    private String orgName;
    private String cameraName;
    /**
     * Int code with no meaning defined here.
     */
    private int cameraType;
    private int score;
    private String reformComment;
    private String patrolUserName;
    private String reformUserName;
    private String comment;
    /**
     * A single String, however many names it holds; nothing here splits it.
     */
    private String ccUserNames;
    /**
     * The text status and evaluateStatusInt are independent fields; setting one does not update
     * the other.
     */
    private String evaluateStatus;
    private int evaluateStatusInt;
    /**
     * Both lists are returned and stored by reference, so changes made by the caller show in this
     * object; each is null until set.
     */
    private List<String> pictureList;
    private List<PatrolItem4Display> evaluateItems;

    public int getRowNum() {
        return rowNum;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public String getPreviousUuid() {
        return previousUuid;
    }

    public void setPreviousUuid(String previousUuid) {
        this.previousUuid = previousUuid;
    }

    public String getNextUuid() {
        return nextUuid;
    }

    public void setNextUuid(String nextUuid) {
        this.nextUuid = nextUuid;
    }

    public String getPicUuid() {
        return picUuid;
    }

    public void setPicUuid(String picUuid) {
        this.picUuid = picUuid;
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

    public int getCameraType() {
        return cameraType;
    }

    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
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

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCcUserNames() {
        return ccUserNames;
    }

    public void setCcUserNames(String ccUserNames) {
        this.ccUserNames = ccUserNames;
    }

    public String getEvaluateStatus() {
        return evaluateStatus;
    }

    public void setEvaluateStatus(String evaluateStatus) {
        this.evaluateStatus = evaluateStatus;
    }

    public int getEvaluateStatusInt() {
        return evaluateStatusInt;
    }

    public void setEvaluateStatusInt(int evaluateStatusInt) {
        this.evaluateStatusInt = evaluateStatusInt;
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
