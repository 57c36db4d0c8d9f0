/*
 * A mutable request bean for one image centre picture's evaluation. It carries the picture and
 * camera, organisation, capture and viewing times, comment, reform flag, handler, one copy-to user
 * uuid and a list of problem entries. Every field has a plain getter and setter, nothing is
 * checked or derived, and the problems list is stored as the caller passes it.
 */
package hik.business.bbg.pephone.bean.Req;

import java.util.List;

/**
 * The evaluation of one image centre picture.
 */
public class ReqImageCenterSubmit {
    private String uuid;
    private String cameraUuid;
    private String captureTime;
    /**
     * ccUserUuid holds a single uuid as a string, whereas ReqOfflineSubmit sends a list.
     */
    private String ccUserUuid;
    private String comment;
    /**
     * handler is a single string, and no method checks it.
     */
    private String handler;
    /**
     * isReform is an int, so it reads 0 when never set.
     */
    private int isReform;
    private String orgUuid;
    private String pictureUrl;
    /**
     * viewPictureTime is text kept separate from captureTime, and no format is enforced on it.
     */
    private String viewPictureTime;
    /**
     * The list is null until setProblems is called; an empty list is stored as it is.
     */
    private List<ProblemsBean> problems;

    /**
     * A chosen evaluation item and its score.
     */
    public static class ProblemsBean {
        private String uuid;
        /**
         * proUuid sits beside the entry's own uuid, and the bean does not link the two.
         */
        private String proUuid;
        /**
         * The score is an int that defaults to 0; no range is enforced.
         */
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
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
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

    public String getHandler() {
        return handler;
    }

    public void setHandler(String handler) {
        this.handler = handler;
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

    public String getViewPictureTime() {
        return viewPictureTime;
    }

    public void setViewPictureTime(String viewPictureTime) {
        this.viewPictureTime = viewPictureTime;
    }

    public List<ProblemsBean> getProblems() {
        return problems;
    }

    public void setProblems(List<ProblemsBean> problems) {
        this.problems = problems;
    }

}
