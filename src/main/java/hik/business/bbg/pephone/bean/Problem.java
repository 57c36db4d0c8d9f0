/*
 * Describes one patrol problem for a problem list: the camera and its organisation, the evaluation
 * item, time and score, and the problem status in both number and name form. It also records the
 * reformer and auditor and where the problem came from. Apart from getReformerName, every getter
 * returns its field unchanged. The class is not Parcelable, unlike ProblemDetail, which has all of
 * these fields plus pictures and records.
 */
package hik.business.bbg.pephone.bean;

public class Problem {
    /**
     * 图片检核人员名称
     */
    private String auditorName;

    /**
     * 镜头名称
     */
    private String cameraName;

    /**
     * 镜头类型
     */
    private int cameraType;

    /**
     * 检核项命中信息描述
     */
    private String evaluateItem;

    /**
     * 巡查时间
     */
    private String evaluateTime;

    /**
     * 镜头所属机构
     */
    private String orgName;

    /**
     * 巡查问题状态
     */
    private int problemStatus;

    /**
     * 巡查问题状态名称
     */
    private String problemStatusName;

    /**
     * 巡查问题ID
     */
    private String problemUuid;

    /**
     * 整改人名称
     */
    private String reformerName;

    /**
     * 得分
     */
    private int score;

    /*来源巡查任务名称*/
    private String sourceName;

    /**
     * 是否整改
     */
    private int isReform;

    /**
     * 问题来源
     */
    private String sourceType;

    /**
     * 点位索引
     */
    private String presetPointIndex;

    /**
     * 镜头编码
     */
    private String cameraUuid;


    /**
     * Kept separately from sourceName, and neither value is derived from the other.
     */
    private String taskName;

    /**
     * isReform is a primitive int here, so an unset value reads as 0 rather than null.
     */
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

    public String getAuditorName() {
        return auditorName;
    }

    public void setAuditorName(String auditorName) {
        this.auditorName = auditorName;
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

    public String getEvaluateItem() {
        return evaluateItem;
    }

    public void setEvaluateItem(String evaluateItem) {
        this.evaluateItem = evaluateItem;
    }

    public String getEvaluateTime() {
        return evaluateTime;
    }

    public void setEvaluateTime(String evaluateTime) {
        this.evaluateTime = evaluateTime;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    /**
     * problemStatus and problemStatusName are independent fields. Changing the number does not
     * change the name, so both must be set together to stay consistent.
     */
    public int getProblemStatus() {
        return problemStatus;
    }

    public void setProblemStatus(int problemStatus) {
        this.problemStatus = problemStatus;
    }

    public String getProblemStatusName() {
        return problemStatusName;
    }

    public void setProblemStatusName(String problemStatusName) {
        this.problemStatusName = problemStatusName;
    }

    public String getProblemUuid() {
        return problemUuid;
    }

    public void setProblemUuid(String problemUuid) {
        this.problemUuid = problemUuid;
    }

    /**
     * Substitutes the placeholder "-" for a missing reformer, so this getter never returns null,
     * while an empty string is returned as is. For example, after setReformerName(null) this
     * returns "-" while the field itself still holds null.
     */
    public String getReformerName() {
        return reformerName==null?"-":reformerName;
    }

    public void setReformerName(String reformerName) {
        this.reformerName = reformerName;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getCameraUuid() {
        return cameraUuid;
    }

    public void setCameraUuid(String cameraUuid) {
        this.cameraUuid = cameraUuid;
    }

    /**
     * presetPointIndex is a String, not a number, so it is stored exactly as received.
     */
    public String getPresetPointIndex() {
        return presetPointIndex;
    }

    public void setPresetPointIndex(String presetPointIndex) {
        this.presetPointIndex = presetPointIndex;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }
}
