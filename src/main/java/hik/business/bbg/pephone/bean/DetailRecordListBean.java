/*
 * Record row for a problem or patrol detail list. It carries names, status strings, counts and
 * uuids, and it is Parcelable so rows can be passed between Android components. Several String
 * getters substitute "-" for a null value so the UI has something to display. The raw field, null
 * included, is what gets parceled, so the substitution is reapplied after unparceling.
 */
package hik.business.bbg.pephone.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DetailRecordListBean implements Parcelable {

    // 检查项目
    private String patrolType;
    // 巡查人
    private String patrolUserName;
    // 组织名称
    private String orgName;
    // 分数
    private int score;
    // 巡检时间
    private String patrolTime;
    // 问题Uuid
    private String problemUuid;
    // UI问题名称
    private String itemName;
    // 整改意见
    private String reformComment;
    // web端状态和修改状态一样
    private String problemStatus;
    // 整改责任人
    private String reformUserName;
    // 子任务Uuid
    private String subTaskUuid;
    // 任务名称
    private String taskName;
    // 问题任务状态 ：新建----ISSUE_CREATED， 待整改----ISSUE_REFORMING 已整改--ISSUE_REFORMED 复核无异议--ISSUE_REVIEWED 复核有异议--ISSUE_REVIEW_BACK 逾期未整改--ISSUE_UNREFORMED
    private String taskStatus;
    // 问题编号
    private String problemNum;
    // 整改意见
    private String reformInfo;
    // 提交时间
    private String submitTime;
    // 需要整改问题
    private String needReformNum;
    // 已整改数
    private int hasReformedNum;
    // 待整改数
    private int notReformedNum;
    // 摄像机名称
    private String cameraName;
    /**
     * 任务类型。现在分为4种：0是图片巡查（拍照），
     * 1是巡更，2是PPT，3是手工巡查单
     */
    private int execType;
    /**
     * 评分方式：0表示百分制,1表示扣分制.
     */
    private int scoreModel;
    /**
     * 巡查人的uuid
     */
    private String patrolUserUuid;
    /**
     * 组织的uuid
     */
    private String orgUuid;
    /**
     * Stored, parceled and returned unchanged. No logic in this class interprets it.
     */
    private String lastQueryTime;
    /**
     * 预览路数
     */
    private int previewCount;
    /**
     * 评价次数
     */
    private int evaluateCount;

    /**
     * The setter accepts any int. The four meanings in the field comment are not enforced here.
     */
    public int getExecType() {
        return execType;
    }

    public void setExecType(int execType) {
        this.execType = execType;
    }

    /**
     * If scoreModel is never set, it stays 0, which is the first mode listed in its field comment.
     */
    public int getScoreModel() {
        return scoreModel;
    }

    public void setScoreModel(int scoreModel) {
        this.scoreModel = scoreModel;
    }

    public String getPatrolType() {
        return patrolType;
    }

    public void setPatrolType(String patrolType) {
        this.patrolType = patrolType;
    }

    public String getPatrolUserName() {
        return patrolUserName;
    }

    public void setPatrolUserName(String patrolUserName) {
        this.patrolUserName = patrolUserName;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    /**
     * The score is a plain int with no range check. Whether it is read against scoreModel is left
     * to callers.
     */
    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getPatrolTime() {
        // Returns "-" when unset. For example, a null patrolTime displays as "-", while an empty
        // string is returned as is.
        return patrolTime == null ? "-" : patrolTime;
    }

    public void setPatrolTime(String patrolTime) {
        this.patrolTime = patrolTime;
    }

    public String getProblemUuid() {
        return problemUuid;
    }

    public void setProblemUuid(String problemUuid) {
        this.problemUuid = problemUuid;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getReformComment() {
        return reformComment;
    }

    public void setReformComment(String reformComment) {
        this.reformComment = reformComment;
    }

    public String getProblemStatus() {
        return problemStatus;
    }

    public void setProblemStatus(String problemStatus) {
        this.problemStatus = problemStatus;
    }

    public String getReformUserName() {
        // Same null-to-"-" substitution as getPatrolTime. An empty name is not replaced.
        return reformUserName == null ? "-" : reformUserName;
    }

    public void setReformUserName(String reformUserName) {
        this.reformUserName = reformUserName;
    }

    public String getSubTaskUuid() {
        return subTaskUuid;
    }

    public void setSubTaskUuid(String subTaskUuid) {
        this.subTaskUuid = subTaskUuid;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getProblemNum() {
        // Falls back to "-" only for null, so callers never get null from this getter.
        return problemNum == null ? "-" : problemNum;
    }

    public void setProblemNum(String problemNum) {
        this.problemNum = problemNum;
    }

    public String getReformInfo() {
        return reformInfo;
    }

    public void setReformInfo(String reformInfo) {
        this.reformInfo = reformInfo;
    }

    public String getSubmitTime() {
        // Null becomes "-". The stored field itself is left unchanged.
        return submitTime == null ? "-" : submitTime;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    /**
     * needReformNum is a String, unlike the int counters below. That is why it can take the "-"
     * fallback, while hasReformedNum and notReformedNum default to 0 instead.
     */
    public String getNeedReformNum() {
        return needReformNum == null ? "-" : needReformNum;
    }

    public void setNeedReformNum(String needReformNum) {
        this.needReformNum = needReformNum;
    }

    /**
     * Returns the raw int. An unset count reads as 0, not "-".
     */
    public int getHasReformedNum() {
        return hasReformedNum;
    }

    public void setHasReformedNum(int hasReformedNum) {
        this.hasReformedNum = hasReformedNum;
    }

    public int getNotReformedNum() {
        return notReformedNum;
    }

    public void setNotReformedNum(int notReformedNum) {
        this.notReformedNum = notReformedNum;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public String getPatrolUserUuid() {
        return patrolUserUuid;
    }

    public void setPatrolUserUuid(String patrolUserUuid) {
        this.patrolUserUuid = patrolUserUuid;
    }

    public String getOrgUuid() {
        return orgUuid;
    }

    public void setOrgUuid(String orgUuid) {
        this.orgUuid = orgUuid;
    }

    public String getLastQueryTime() {
        return lastQueryTime;
    }

    public void setLastQueryTime(String lastQueryTime) {
        this.lastQueryTime = lastQueryTime;
    }

    public int getPreviewCount() {
        return previewCount;
    }

    public void setPreviewCount(int previewCount) {
        this.previewCount = previewCount;
    }

    public int getEvaluateCount() {
        return evaluateCount;
    }

    public void setEvaluateCount(int evaluateCount) {
        this.evaluateCount = evaluateCount;
    }

    /**
     * 0 means no file descriptors are among the written values.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public DetailRecordListBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing the raw fields instead of the getters keeps nulls as nulls, so the "-" fallback
        // does not leak into the parceled data.
        dest.writeString(this.patrolType);
        dest.writeString(this.patrolUserName);
        dest.writeString(this.orgName);
        dest.writeInt(this.score);
        dest.writeString(this.patrolTime);
        dest.writeString(this.problemUuid);
        dest.writeString(this.itemName);
        dest.writeString(this.reformComment);
        dest.writeString(this.problemStatus);
        dest.writeString(this.reformUserName);
        dest.writeString(this.subTaskUuid);
        dest.writeString(this.taskName);
        dest.writeString(this.taskStatus);
        dest.writeString(this.problemNum);
        dest.writeString(this.reformInfo);
        dest.writeString(this.submitTime);
        dest.writeString(this.needReformNum);
        // The int counters sit between the string fields, so an int written here must be read with
        // readInt at the same position.
        dest.writeInt(this.hasReformedNum);
        dest.writeInt(this.notReformedNum);
        dest.writeString(this.cameraName);
        dest.writeInt(this.execType);
        dest.writeInt(this.scoreModel);
        dest.writeString(this.patrolUserUuid);
        dest.writeString(this.orgUuid);
        // lastQueryTime, previewCount and evaluateCount are the last three values. A new field
        // added after them must also be read last.
        dest.writeString(this.lastQueryTime);
        dest.writeInt(this.previewCount);
        dest.writeInt(this.evaluateCount);
    }

    /**
     * Mirrors writeToParcel value for value. Reordering either method alone corrupts every field
     * after the change.
     */
    protected DetailRecordListBean(Parcel in) {
        this.patrolType = in.readString();
        this.patrolUserName = in.readString();
        this.orgName = in.readString();
        this.score = in.readInt();
        this.patrolTime = in.readString();
        this.problemUuid = in.readString();
        this.itemName = in.readString();
        this.reformComment = in.readString();
        this.problemStatus = in.readString();
        this.reformUserName = in.readString();
        this.subTaskUuid = in.readString();
        this.taskName = in.readString();
        this.taskStatus = in.readString();
        this.problemNum = in.readString();
        this.reformInfo = in.readString();
        this.submitTime = in.readString();
        this.needReformNum = in.readString();
        this.hasReformedNum = in.readInt();
        this.notReformedNum = in.readInt();
        this.cameraName = in.readString();
        this.execType = in.readInt();
        this.scoreModel = in.readInt();
        this.patrolUserUuid = in.readString();
        this.orgUuid = in.readString();
        this.lastQueryTime = in.readString();
        this.previewCount = in.readInt();
        this.evaluateCount = in.readInt();
    }

    /**
     * Android looks up this static field by name to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<DetailRecordListBean> CREATOR = new Parcelable.Creator<DetailRecordListBean>() {
        @Override
        public DetailRecordListBean createFromParcel(Parcel source) {
            return new DetailRecordListBean(source);
        }

        @Override
        public DetailRecordListBean[] newArray(int size) {
            return new DetailRecordListBean[size];
        }
    };
}
