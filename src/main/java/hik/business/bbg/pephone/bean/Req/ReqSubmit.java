/*
 * Mutable holder for a picture submission. It ties a picture (URL, identifier, capture time,
 * camera) to an organisation, assigned users, a comment, a reform flag, a score string and a list
 * of scored problem entries held in the nested ProblemsBean type. The outer object and each nested
 * entry expose only plain getters and setters, so any consistency between fields is up to the
 * caller.
 */
package hik.business.bbg.pephone.bean.Req;

import java.util.List;

public class ReqSubmit {

    private String cameraUuid;
    private String captureTime;
    private String ccUserUuid;
    private String comment;
    /**
     * Stored as an int rather than a boolean; its values are not restricted here and it defaults
     * to 0.
     */
    private int isReform;
    private String orgUuid;
    private String pictureUrl;
    private String pictureUuid;
    private String reformUserUuid;
    /**
     * The overall score is a String while each nested problem score is an int, so no sum or
     * conversion ties them together in this class.
     */
    private String score;
    private String subTaskPicUuid;
    /**
     * Null until set; getProblems returns this same list reference.
     */
    private List<ProblemsBean> problems;

    public String getPictureUuid() {
        return pictureUuid;
    }

    public void setPictureUuid(String pictureUuid) {
        this.pictureUuid = pictureUuid;
    }

    public String getSubTaskPicUuid() {
        return subTaskPicUuid;
    }

    public void setSubTaskPicUuid(String subTaskPicUuid) {
        this.subTaskPicUuid = subTaskPicUuid;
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

    public String getCcUserUuid() {
        return ccUserUuid;
    }

    public void setCcUserUuid(String ccUserUuid) {
        this.ccUserUuid = ccUserUuid;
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

    public String getOrgUuid() {
        return orgUuid;
    }

    public void setOrgUuid(String orgUuid) {
        this.orgUuid = orgUuid;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getReformUserUuid() {
        return reformUserUuid;
    }

    public void setReformUserUuid(String reformUserUuid) {
        this.reformUserUuid = reformUserUuid;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public List<ProblemsBean> getProblems() {
        return problems;
    }

    public void setProblems(List<ProblemsBean> problems) {
        this.problems = problems;
    }

    /**
     * One problem entry: two identifier strings and an int score that defaults to 0. Being static,
     * it can be built without an outer ReqSubmit instance. It is a separate type from
     * ReqTaskSubmit.ProblemsBean even though the fields match.
     */
    public static class ProblemsBean {

        private String uuid;
        private String proUuid;
        private int score;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getProUuid() {
            return proUuid;
        }

        public void setProUuid(String proUuid) {
            this.proUuid = proUuid;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }
}
