/*
 * Detail of an image-sourced problem. It holds camera and preset data, the patrol picture as a
 * Base64 string and as a url, the reform picture url, people, status and score, plus description
 * and log lists. It is a plain data holder with no logic: getters return stored values, and unset
 * fields stay null, 0 or false.
 */
package hik.business.bbg.pephone.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * @className ImgsProblemDetail
 * @describe 图片问题的详情
 */
public class ImgsProblemDetail {

    /**
     * 摄像机名称
     */
    private String cameraName;

    /**
     * 摄像机标识
     */
    private String cameraUuid;
    /**
     * 摄像机类型 0----探头，1---球机
     */
    private int cameraType;

    /**
     * 预置点的uuid：探头为0 ，球机为预置点的序号。
     */
    private Integer presetPointIndex;

    /**
     * 巡查时间
     */
    private String evaluateTime;

    /**
     * 巡查人姓名
     */
    private String auditorName;

    /**
     * 巡查图片的base64格式
     */
    private String base64PictureData;

    /**
     * 是否有权限：判断是否有整改复核权限
     */
    private boolean hasPrivilege;

    /**
     * 事件来源：手工创建----SPOT_CHECK_ISSUE(1)，APP创建----APP_CREATE_ISSUE(2)，图片巡查----IMAGES_TASK_ISSUE(3)，客流监测----PEDESTRIAN_FLOW(4)，视频质量诊断----VIDEO_QUALITY_DIAGNOSIS(5)
     */
    private int sourceType;
    /**
     * 问题来源名称
     */
    private String sourceName;

    /**
     * 问题评价项
     */
    private String evaluateItem;

    /**
     * 问题所属组织
     */
    private String orgName;
    /**
     * 问题分数 当前巡查问题所扣分数
     */
    private int score;

    /**
     * 巡查照片的url
     */
    private String patrolPicUrl;

    /**
     * 问题状态：新建-----ISSUE_CREATED， 待整改----ISSUE_REFORMING 已整改--ISSUE_REFORMED 复核无异议--ISSUE_REVIEWED 复核有异议--ISSUE_REVIEW_BACK 逾期未整改--ISSUE_UNREFORMED 已关闭--ISSUE_CLOSED 已撤销--ISSUE_CANCELED 已延期--ISSUE_DELAY
     */
    private int problemStatus;

    /**
     * 问题状态名称
     */
    private String problemStatusName;

    /**
     * 问题的uuid
     */
    private String problemUuid;

    /**
     * 问题整改图片的url
     */
    private String reformPicUrl;

    /**
     * 整改责任人姓名
     */
    private String reformerName;

    /**
     * 问题描述数组
     */
    private List<String> problemDescList;

    /**
     * 问题日志集合
     */
    private ArrayList<ImgsProblemRecord> recordList;

    /**
     * The preset point is an Integer, so it can be null. Assigning it to an int when it is null
     * throws NullPointerException from unboxing.
     */
    public Integer getPresetPointIndex() {
        return presetPointIndex;
    }

    public void setPresetPointIndex(Integer presetPointIndex) {
        this.presetPointIndex = presetPointIndex;
    }

    public String getCameraUuid() {
        return cameraUuid;
    }

    public void setCameraUuid(String cameraUuid) {
        this.cameraUuid = cameraUuid;
    }

    public String getAuditorName() {
        return auditorName;
    }

    public void setAuditorName(String auditorName) {
        this.auditorName = auditorName;
    }

    /**
     * The Base64 text can be large, since it holds a whole image. It is kept as a plain String
     * with no decoding here.
     */
    public String getBase64PictureData() {
        return base64PictureData;
    }

    public void setBase64PictureData(String base64PictureData) {
        this.base64PictureData = base64PictureData;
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

    /**
     * Unset, this reads as false, so the privilege is off by default.
     */
    public boolean isHasPrivilege() {
        return hasPrivilege;
    }

    public void setHasPrivilege(boolean hasPrivilege) {
        this.hasPrivilege = hasPrivilege;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    /**
     * Each of the patrol and reform pictures has its own url field. The Base64 data is a separate
     * copy of the patrol picture.
     */
    public String getPatrolPicUrl() {
        return patrolPicUrl;
    }

    public void setPatrolPicUrl(String patrolPicUrl) {
        this.patrolPicUrl = patrolPicUrl;
    }

    /**
     * The status is stored as an int, and problemStatusName holds the display text. Nothing here
     * derives one from the other.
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

    public String getReformPicUrl() {
        return reformPicUrl;
    }

    public void setReformPicUrl(String reformPicUrl) {
        this.reformPicUrl = reformPicUrl;
    }

    public String getReformerName() {
        return reformerName;
    }

    public void setReformerName(String reformerName) {
        this.reformerName = reformerName;
    }

    /**
     * The score is stored as given. If it is never set, it stays 0.
     */
    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    /**
     * The stored int is not checked against the five source codes in the field comment. sourceName
     * is set separately.
     */
    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * The list reference is returned as stored, so changes made by a caller affect this object.
     */
    public List<String> getProblemDescList() {
        return problemDescList;
    }

    public void setProblemDescList(List<String> problemDescList) {
        this.problemDescList = problemDescList;
    }

    /**
     * Returns the concrete ArrayList type that the field uses, and the same instance that is
     * stored. If the list is never set, this returns null, so callers should check before
     * iterating.
     */
    public ArrayList<ImgsProblemRecord> getRecordList() {
        return recordList;
    }

    /**
     * Requires an ArrayList, not any List. The reference is stored without a copy.
     */
    public void setRecordList(ArrayList<ImgsProblemRecord> recordList) {
        this.recordList = recordList;
    }
}
