/*
 * Mutable holder for a task submission: a sub-task picture identifier, pass and reform flags, a
 * comment, a score string, a view time, assigned user identifiers and a list of nested
 * ProblemsBean entries. It carries no camera, capture time or organisation fields. All members are
 * plain getters and setters.
 */
package hik.business.bbg.pephone.bean.Req;

import java.util.List;

public class ReqTaskSubmit {

    private String ccUserUuid;
    private String comment;
    private int isReform;
    private String pictureUrl;
    private String reformUserUuid;
    /**
     * Score is a free String; it is not computed from the int scores of the problem entries.
     */
    private String score;
    private String subTaskPicUuid;
    /**
     * isPass and isReform are ints that default to 0; nothing here limits them to particular
     * values.
     */
    private int isPass;
    /**
     * Kept as text, so any time format is up to whoever sets it.
     */
    private String viewTime;
    private List<ProblemsBean> problems;

    public int getIsPass() {
        return isPass;
    }

    public void setIsPass(int isPass) {
        this.isPass = isPass;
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

    public String getSubTaskPicUuid() {
        return subTaskPicUuid;
    }

    public void setSubTaskPicUuid(String subTaskPicUuid) {
        this.subTaskPicUuid = subTaskPicUuid;
    }

    public String getViewTime() {
        return viewTime;
    }

    public void setViewTime(String viewTime) {
        this.viewTime = viewTime;
    }

    public List<ProblemsBean> getProblems() {
        return problems;
    }

    public void setProblems(List<ProblemsBean> problems) {
        this.problems = problems;
    }

    /**
     * Same shape as ReqSubmit.ProblemsBean but a distinct type, so a list of one cannot be passed
     * to the other's setter without converting each entry.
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
