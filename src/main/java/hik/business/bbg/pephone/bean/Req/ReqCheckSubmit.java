/*
 * Mutable holder for a check submission: a comment, an integer result, a problem identifier, a
 * source type string and a list of CaptureBean pictures, each reached through a plain getter and
 * setter with no validation or conversion.
 */
package hik.business.bbg.pephone.bean.Req;

import hik.business.bbg.pephone.bean.CaptureBean;

import java.util.List;

public class ReqCheckSubmit {

    private String checkComment;
    /**
     * As a primitive int, the result reads as 0 until setCheckResult is called, so an unset result
     * looks the same as an explicit 0.
     */
    private int checkResult;
    private String problemUuid;
    private String sourceType;
    private List<CaptureBean> pictureDetail;

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller's changes show up here; it is
     * null until set.
     */
    public List<CaptureBean> getPictureDetail() {
        return pictureDetail;
    }

    public void setPictureDetail(List<CaptureBean> pictureDetail) {
        this.pictureDetail = pictureDetail;
    }

    public String getCheckComment() {
        return checkComment;
    }

    public void setCheckComment(String checkComment) {
        this.checkComment = checkComment;
    }

    public int getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(int checkResult) {
        this.checkResult = checkResult;
    }

    public String getProblemUuid() {
        return problemUuid;
    }

    public void setProblemUuid(String problemUuid) {
        this.problemUuid = problemUuid;
    }
}
