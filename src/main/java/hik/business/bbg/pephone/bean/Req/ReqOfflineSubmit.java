/*
 * A write-only request bean for one spot patrol: every field, including those of the nested
 * ProblemsBean, has only a setter, so no Java code can read them back through this class. Pictures
 * and copy-to users are lists of strings, and the handler is a single string.
 */
package hik.business.bbg.pephone.bean.Req;

import java.util.List;

/**
 * Submission of one spot patrol: pictures, comment, reform flag, people and problems per item.
 */
public class ReqOfflineSubmit {
    private List<String> pictureDetail;
    private String orgUuid;
    private String comment;
    /**
     * isReform is an int and is 0 until set.
     */
    private int isReform;
    private List<String> ccUserUuid;
    private String handler;
    /**
     * The lists are stored as passed and stay null until their setter runs.
     */
    private List<ProblemsBean> problems;

    public void setPictureDetail(List<String> pictureDetail) {
        this.pictureDetail = pictureDetail;
    }

    public void setOrgUuid(String orgUuid) {
        this.orgUuid = orgUuid;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setIsReform(int isReform) {
        this.isReform = isReform;
    }

    public void setCcUserUuid(List<String> ccUserUuid) {
        this.ccUserUuid = ccUserUuid;
    }

    public void setHandler(String handler) {
        this.handler = handler;
    }

    public void setProblems(List<ProblemsBean> problems) {
        this.problems = problems;
    }

    /** One evaluated item: its uuid, the (non-positive) score and the chosen problem uuids, comma-joined. */
    public static class ProblemsBean {
        private String uuid;
        /**
         * The score defaults to 0 when setScore is never called.
         */
        private int score;
        private String proUuid;

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setProUuid(String proUuid) {
            this.proUuid = proUuid;
        }
    }
}
