/*
 * Mutable holder naming a sub-task and one of its detail entries, plus an integer evaluation
 * status and row number, read and written through plain getters and setters.
 */
package hik.business.bbg.pephone.bean.Req;

public class ReqPatrolDetailPictureTask {
    /**
     * Both int fields default to 0 if their setters are never called, and the two identifier
     * strings default to null.
     */
    private int evaluateStatus;
    private int rowNum;
    private String subTaskDetailUuid;
    private String subTaskUuid;

    public String getSubTaskUuid() {
        return this.subTaskUuid;
    }

    public void setSubTaskUuid(String subTaskUuid) {
        this.subTaskUuid = subTaskUuid;
    }

    public int getEvaluateStatus() {
        return this.evaluateStatus;
    }

    public void setEvaluateStatus(int evaluateStatus) {
        this.evaluateStatus = evaluateStatus;
    }

    public int getRowNum() {
        return this.rowNum;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public String getSubTaskDetailUuid() {
        return this.subTaskDetailUuid;
    }

    public void setSubTaskDetailUuid(String subTaskDetailUuid) {
        this.subTaskDetailUuid = subTaskDetailUuid;
    }
}
