/*
 * Request body for creating a problem, with plain getters and setters and no validation or
 * defaults beyond Java's zero and null.
 */
package hik.business.bbg.pephone.bean;

import java.util.List;

public class AddProblemReq {

    /**
     * Base64图片
     */
    private String capturePicture;

    /**
     * This field has no doc comment of its own. The camera this request refers to is identified by
     * this uuid.
     */
    private String cameraUuid;

    /**
     * 捕获时间
     */
    private String captureTime;

    /**
     * 抄送人的uuid集合，使用逗号分隔
     */
    private String ccAccountUuidList;

    /**
     * 文字说明
     */
    private String explanation;

    /**
     * 整改责任人的uuid
     */
    private String handlerUuid;

    /**
     * 涂鸦后的图片
     */
    private String pictureAfterGraffiti;

    /**
     * 图片或子任务的uuid，手工巡查事件传悬浮消息的uuid，图片事件传抓图uuid
     */
    private String pictureOrSubTaskUuid;

    /**
     * 问题类型
     */
    private int problemType;

    /**
     * 评价项的id集合
     */
    private List<String> evaluationProblemUuidList;

    public String getCapturePicture() {
        return capturePicture;
    }

    public void setCapturePicture(String capturePicture) {
        this.capturePicture = capturePicture;
    }

    public String getCameraUuid() {
        return cameraUuid;
    }

    public void setCameraUuid(String cameraUuid) {
        this.cameraUuid = cameraUuid;
    }

    public String getCaptureTime() {
        return captureTime;
    }

    public void setCaptureTime(String captureTime) {
        this.captureTime = captureTime;
    }

    public String getCcAccountUuidList() {
        return ccAccountUuidList;
    }

    /**
     * This takes one string, not a list, and callers must join the uuids with commas themselves.
     * For example, two uuids a and b become "a,b".
     */
    public void setCcAccountUuidList(String ccAccountUuidList) {
        this.ccAccountUuidList = ccAccountUuidList;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public String getHandlerUuid() {
        return handlerUuid;
    }

    public void setHandlerUuid(String handlerUuid) {
        this.handlerUuid = handlerUuid;
    }

    public String getPictureAfterGraffiti() {
        return pictureAfterGraffiti;
    }

    public void setPictureAfterGraffiti(String pictureAfterGraffiti) {
        this.pictureAfterGraffiti = pictureAfterGraffiti;
    }

    public String getPictureOrSubTaskUuid() {
        return pictureOrSubTaskUuid;
    }

    public void setPictureOrSubTaskUuid(String pictureOrSubTaskUuid) {
        this.pictureOrSubTaskUuid = pictureOrSubTaskUuid;
    }

    public int getProblemType() {
        return problemType;
    }

    /**
     * The value is stored without a range check. If it is never set, it stays 0.
     */
    public void setProblemType(int problemType) {
        this.problemType = problemType;
    }

    public List<String> getEvaluationProblemUuidList() {
        return evaluationProblemUuidList;
    }

    /**
     * The list reference is stored as given, so later changes by the caller show up in this
     * request.
     */
    public void setEvaluationProblemUuidList(List<String> evaluationProblemUuidList) {
        // Unlike ccAccountUuidList, the evaluation item ids travel as a real list rather than a
        // comma-joined string.
        this.evaluationProblemUuidList = evaluationProblemUuidList;
    }
}
