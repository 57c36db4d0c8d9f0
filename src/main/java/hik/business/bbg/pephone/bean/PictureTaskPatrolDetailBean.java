/*
 * Holds the data for one captured picture in a picture-patrol task's detail view: where the
 * picture came from, its score, the people involved, its picture URLs and evaluation items, and
 * the ids of the neighbouring captures. It has no logic of its own. Fields are filled through
 * setters and read back through getters, and any field never set keeps its Java default of null, 0
 * or false.
 */
package hik.business.bbg.pephone.bean;

import java.util.List;

public class PictureTaskPatrolDetailBean {
    /**
     * 抓图对应机构名称
     */
    private String orgName;

    /**
     * 抓图对应镜头名称
     */
    private String cameraName;

    /**
     * 抓图对应镜头类型
     */
    private int cameraType;
    /**
     * 抓图对应得分
     */
    private int score;
    /**
     * 抓图的整改问题描述
     */
    private String reformComment;
    /**
     * 抓图的巡查人名称
     */
    private String patrolUserName;
    /**
     * 抓图的整改人名称
     */
    private String reformUserName;

    /**
     * 评价情况备注
     */
    private String comment;

    /**
     * 抄送人员列表
     */
    private String ccUserNames;

    /**
     * 抓图的巡查状态
     */
    private String evaluateStatus;

    /**
     * 抓图的巡查状态
     */
    private int evaluateStatusInt;

    /**
     * 抓图list
     */
    private List<String> pictureList;

    /**
     * 是否显示预览标签
     */
    private boolean previewStatus;

    /**
     * 行号
     */
    private int rowNum;

    /**
     * 上一个抓图的ID
     */
    private String previousUuid;

    /**
     * 下一个抓图的ID
     */
    private String nextUuid;

    /**
     * 子任务执行详情ID
     */
    private String subTaskDetailUuid;

    /**
     * 整改状态
     */
    private Integer isReform;

    /**
     * Item展示项列表
     */
    private List<PatrolItem4Display> evaluateItems;

    /**
     * isReform is a boxed Integer, unlike the int status fields, so this can return null when the
     * value was never set. Assigning that result directly to an int then throws
     * NullPointerException.
     */
    public Integer getIsReform() {
        return isReform;
    }

    public void setIsReform(Integer isReform) {
        this.isReform = isReform;
    }

    /**
     * Returns the stored id exactly as given. Nothing here checks it or fills it in, so it stays
     * null until setNextUuid is called.
     */
    public String getNextUuid() {
        return nextUuid;
    }

    public void setNextUuid(String nextUuid) {
        this.nextUuid = nextUuid;
    }

    /**
     * Returns the list reference itself, not a copy, so adding to or clearing the result changes
     * this bean's pictures.
     */
    public List<String> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<String> pictureList) {
        this.pictureList = pictureList;
    }

    /**
     * rowNum is a plain int with no range check, and an unset row reads as 0.
     */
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

    public String getSubTaskDetailUuid() {
        return subTaskDetailUuid;
    }

    public void setSubTaskDetailUuid(String subTaskDetailUuid) {
        this.subTaskDetailUuid = subTaskDetailUuid;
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

    /**
     * evaluateStatus and evaluateStatusInt are stored independently and setting one does not
     * update the other. A caller that changes the status must set both to keep them in step.
     */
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

    public boolean isPreviewStatus() {
        return previewStatus;
    }

    public void setPreviewStatus(boolean previewStatus) {
        this.previewStatus = previewStatus;
    }

    /**
     * Returns the stored list of PatrolItem4Display items by reference. It is null if never set,
     * so check for null before iterating.
     */
    public List<PatrolItem4Display> getEvaluateItems() {
        return evaluateItems;
    }

    public void setEvaluateItems(List<PatrolItem4Display> evaluateItems) {
        this.evaluateItems = evaluateItems;
    }
}
