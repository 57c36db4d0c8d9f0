/*
 * Holds one captured picture's detail record as plain mutable fields. Each getter and setter pair
 * stores or returns its value with no checks or conversion. Camera, capture task, organisation and
 * picture fields sit beside the scoring, reform and copy-recipient fields. The list of
 * TaskDetailProblem entries attaches the problems recorded for the picture. Nothing ties the
 * fields together, so callers must keep related values consistent themselves.
 */
package hik.business.bbg.pephone.bean;

import java.util.List;

public class TaskDetail {
    private String cameraName;
    private String cameraUuid;
    /**
     * Kept as a raw int, so it defaults to 0 when never set, and this class maps its values to no
     * camera kinds.
     */
    private int cameraType;
    private String captureTaskUuid;
    private String captureTime;
    /**
     * handlerStatus, isReform and score are ints that default to 0 when never set, so a stored
     * zero cannot be told apart from a value that was never given.
     */
    private int handlerStatus;
    private String orgName;
    private String orgUuid;
    private String picUrl;
    private String uuid;
    private String comment;
    private int isReform;
    private int score;
    private String reformUser;
    /**
     * getProblems returns this exact list and setProblems stores the caller's list as given, so
     * changes made through either reference alter the record. The field stays null until it is
     * set.
     */
    private List<TaskDetailProblem> problems;
    private int index;
    /**
     * index and tatol are stored independently, and nothing checks that index falls within tatol.
     */
    private int tatol;
    /**
     * Each user name in this record has a matching uuid field, and the setters update them
     * separately, so both must be set together to stay in step.
     */
    private String reformUserUuid;
    private String ccUserUuid;
    private String ccUser;

    public int getTatol() {
        return tatol;
    }

    public void setTatol(int tatol) {
        this.tatol = tatol;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getReformUser() {
        return reformUser;
    }

    public void setReformUser(String reformUser) {
        this.reformUser = reformUser;
    }

    public List<TaskDetailProblem> getProblems() {
        return problems;
    }

    public void setProblems(List<TaskDetailProblem> problems) {
        this.problems = problems;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public String getCameraUuid() {
        return cameraUuid;
    }

    public void setCameraUuid(String cameraUuid) {
        this.cameraUuid = cameraUuid;
    }

    public int getCameraType() {
        return cameraType;
    }

    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    public String getCaptureTaskUuid() {
        return captureTaskUuid;
    }

    public void setCaptureTaskUuid(String captureTaskUuid) {
        this.captureTaskUuid = captureTaskUuid;
    }

    public String getCaptureTime() {
        return captureTime;
    }

    public void setCaptureTime(String captureTime) {
        this.captureTime = captureTime;
    }

    public int getHandlerStatus() {
        return handlerStatus;
    }

    public void setHandlerStatus(int handlerStatus) {
        this.handlerStatus = handlerStatus;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgUuid() {
        return orgUuid;
    }

    public void setOrgUuid(String orgUuid) {
        this.orgUuid = orgUuid;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getIsReform() {
        return isReform;
    }

    public void setIsReform(int isReform) {
        this.isReform = isReform;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getReformUserUuid() {
        return reformUserUuid;
    }

    public void setReformUserUuid(String reformUserUuid) {
        this.reformUserUuid = reformUserUuid;
    }

    public String getCcUserUuid() {
        return ccUserUuid;
    }

    public void setCcUserUuid(String ccUserUuid) {
        this.ccUserUuid = ccUserUuid;
    }

    public String getCcUser() {
        return ccUser;
    }

    public void setCcUser(String ccUser) {
        this.ccUser = ccUser;
    }
}
