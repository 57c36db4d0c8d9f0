/*
 * A setter-only query for one page of patrol records, filtered by organisation uuid or name,
 * patrol type and a time range.
 */
package hik.business.bbg.pephone.bean.Req;

/**
 * Query of the patrol record list.
 */
public class ReqPatrolDetailList {
    /**
     * Page number and size are ints and are 0 until set.
     */
    private int pageNo;
    private int pageSize;
    private String orgUuid;
    private String orgName;
    private String patrolType;
    /** Bounds of the patrol time, as timestamps; null sends no bound. */
    private Long startTime;
    /**
     * Like startTime, this is a boxed Long so it can be left null.
     */
    private Long endTime;

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setOrgUuid(String orgUuid) {
        this.orgUuid = orgUuid;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setPatrolType(String patrolType) {
        this.patrolType = patrolType;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }
}
