/*
 * Carries one row of a picture-patrol task list: the camera, picture URL, creation time,
 * evaluation status and row number of a capture. It also holds the same subTaskDetailUuid field
 * that PictureTaskPatrolDetailBean carries. It is a plain holder with getters, setters and no
 * validation.
 */
package hik.business.bbg.pephone.bean;

public class PictureTaskPatrolListBean {

    /**
     * 抓图图片镜头名称
     */
    private String cameraName;

    /**
     * 抓图图片镜头类型
     */
    private int cameraType;

    /**
     * 抓图图片Url
     */
    private String pictureUrl;

    /**
     * 抓图图片创建时间
     */
    private String pictureCreateTime;

    /**
     * 抓图的巡查状态
     */
    private String evaluateStatus;

    /**
     * 抓图的巡查状态
     */
    private int evaluateStatusInt;

    /**
     * 行号
     */
    private int rowNum;

    /**
     * 子任务执行详情ID
     */
    private String subTaskDetailUuid;

    public int getRowNum() {
        return rowNum;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public String getSubTaskDetailUuid() {
        return subTaskDetailUuid;
    }

    public void setSubTaskDetailUuid(String subTaskDetailUuid) {
        this.subTaskDetailUuid = subTaskDetailUuid;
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

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    /**
     * pictureCreateTime is kept as a String, so no date parsing or format check happens here.
     */
    public String getPictureCreateTime() {
        return pictureCreateTime;
    }

    public void setPictureCreateTime(String pictureCreateTime) {
        this.pictureCreateTime = pictureCreateTime;
    }

    /**
     * The string and int forms of the status are separate fields with no link between them. A
     * caller that sets only one leaves the other at null or 0.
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
}
