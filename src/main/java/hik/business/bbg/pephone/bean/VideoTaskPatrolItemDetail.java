/*
 * Collects, for one subtask, item and resource uuid triple: an integer pass flag, a free-text
 * comment, a score, an integer reform flag, the uuid and display name of the patrol, reform and cc
 * users, and lists of PictureBean and VideoTaskProblem entries. It is a plain getter/setter holder
 * with no validation, defaults or Parcelable support. Every String and List starts null and every
 * int starts at 0 until set.
 */
package hik.business.bbg.pephone.bean;

import java.util.List;

public class VideoTaskPatrolItemDetail {
    private String subTaskUuid;
    private String itemUuid;
    private String resourceUuid;
    /**
     * Stored as a raw int. No allowed values are defined or checked here.
     */
    private int isPass;
    private String comment;
    private int score;
    /**
     * Like isPass, an int with no enforced range.
     */
    private int isReform;
    /**
     * Each user is a uuid and name pair whose two parts are set independently, so nothing keeps
     * the name matching the uuid.
     */
    private String patrolUserUuid;
    private String patrolUserName;
    private String reformUserUuid;
    private String reformUserName;
    private String ccUserUuid;
    private String ccUserName;
    /**
     * Null until set, so code iterating it must check for null first.
     */
    private List<PictureBean> pictureList;
    /**
     * Also null until set, with the same null check needed before iterating.
     */
    private List<VideoTaskProblem> problemList;

    public String getSubTaskUuid() {
        return subTaskUuid;
    }

    public void setSubTaskUuid(String subTaskUuid) {
        this.subTaskUuid = subTaskUuid;
    }

    public String getItemUuid() {
        return itemUuid;
    }

    public void setItemUuid(String itemUuid) {
        this.itemUuid = itemUuid;
    }

    public String getResourceUuid() {
        return resourceUuid;
    }

    public void setResourceUuid(String resourceUuid) {
        this.resourceUuid = resourceUuid;
    }

    public int getIsPass() {
        return isPass;
    }

    public void setIsPass(int isPass) {
        this.isPass = isPass;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getIsReform() {
        return isReform;
    }

    public void setIsReform(int isReform) {
        this.isReform = isReform;
    }

    public String getPatrolUserUuid() {
        return patrolUserUuid;
    }

    public void setPatrolUserUuid(String patrolUserUuid) {
        this.patrolUserUuid = patrolUserUuid;
    }

    public String getPatrolUserName() {
        return patrolUserName;
    }

    public void setPatrolUserName(String patrolUserName) {
        this.patrolUserName = patrolUserName;
    }

    public String getReformUserUuid() {
        return reformUserUuid;
    }

    public void setReformUserUuid(String reformUserUuid) {
        this.reformUserUuid = reformUserUuid;
    }

    public String getReformUserName() {
        return reformUserName;
    }

    public void setReformUserName(String reformUserName) {
        this.reformUserName = reformUserName;
    }

    public String getCcUserUuid() {
        return ccUserUuid;
    }

    public void setCcUserUuid(String ccUserUuid) {
        this.ccUserUuid = ccUserUuid;
    }

    public String getCcUserName() {
        return ccUserName;
    }

    public void setCcUserName(String ccUserName) {
        this.ccUserName = ccUserName;
    }

    public List<PictureBean> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<PictureBean> pictureList) {
        this.pictureList = pictureList;
    }

    public List<VideoTaskProblem> getProblemList() {
        return problemList;
    }

    public void setProblemList(List<VideoTaskProblem> problemList) {
        this.problemList = problemList;
    }
}
