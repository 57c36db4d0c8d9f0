/*
 * A setter-only query for one page of a sub-task's pictures, filtered by an int evaluate status;
 * every int field is 0 until set.
 */
package hik.business.bbg.pephone.bean.Req;

/**
 * Query of the picture list of one picture-task sub-task.
 */
public class ReqPatrolDetailPictureTaskList {
    /**
     * This is null until setSubTaskUuid is called.
     */
    private String subTaskUuid;
    private int evaluateStatus;
    private int pageNo;
    private int pageSize;

    public void setSubTaskUuid(String subTaskUuid) {
        this.subTaskUuid = subTaskUuid;
    }

    public void setEvaluateStatus(int evaluateStatus) {
        this.evaluateStatus = evaluateStatus;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
