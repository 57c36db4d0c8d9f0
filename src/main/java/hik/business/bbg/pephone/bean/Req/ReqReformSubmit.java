/*
 * Mutable holder for a reform submission: source type, problem identifier, comment text and a list
 * of CaptureBean pictures, each with a plain getter and setter.
 */
package hik.business.bbg.pephone.bean.Req;

import hik.business.bbg.pephone.bean.CaptureBean;

import java.util.List;

public class ReqReformSubmit {

    private String sourceType;
    private String problemUuid;
    private String reformComment;
    private List<CaptureBean> reformPictureDetail;

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Hands back the same list instance that was set, not a copy, and null if none was set.
     */
    public List<CaptureBean> getReformPictureDetail() {
        return reformPictureDetail;
    }

    public void setReformPictureDetail(List<CaptureBean> reformPictureDetail) {
        this.reformPictureDetail = reformPictureDetail;
    }

    public String getProblemUuid() {
        return problemUuid;
    }

    public void setProblemUuid(String problemUuid) {
        this.problemUuid = problemUuid;
    }

    public String getReformComment() {
        return reformComment;
    }

    public void setReformComment(String reformComment) {
        this.reformComment = reformComment;
    }
}
