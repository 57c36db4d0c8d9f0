/*
 * Mutable holder for a paged picture-list query. It has the same date, evaluation status,
 * last-query time, organisation and patrol user fields as the single-picture query, with pageNo
 * and pageSize in place of a picture identifier and row number. All access is through plain
 * getters and setters.
 */
package hik.business.bbg.pephone.bean.Req;

public class ReqPatrolDetailPictureList {
    private String date;
    private int evaluateStatus;
    private String lastQueryTime;
    private String orgUuid;
    /**
     * pageNo and pageSize are stored as given; nothing here rejects zero or negative values, and
     * both default to 0 when unset.
     */
    private int pageNo;
    private int pageSize;
    private String patrolUserUuid;

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLastQueryTime() {
        return this.lastQueryTime;
    }

    public void setLastQueryTime(String lastQueryTime) {
        this.lastQueryTime = lastQueryTime;
    }

    public int getEvaluateStatus() {
        return this.evaluateStatus;
    }

    public void setEvaluateStatus(int evaluateStatus) {
        this.evaluateStatus = evaluateStatus;
    }

    public String getPatrolUserUuid() {
        return this.patrolUserUuid;
    }

    public void setPatrolUserUuid(String patrolUserUuid) {
        this.patrolUserUuid = patrolUserUuid;
    }

    public int getPageNo() {
        return this.pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getOrgUuid() {
        return this.orgUuid;
    }

    public void setOrgUuid(String orgUuid) {
        this.orgUuid = orgUuid;
    }
}
