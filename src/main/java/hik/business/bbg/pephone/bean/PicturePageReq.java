/*
 * A mutable request for the image centre list, holding a camera name, an organisation, a scene,
 * start and end times as text, and a page number and size. Each field has a plain getter and
 * setter with no checks, so any string that was never set stays null.
 */
package hik.business.bbg.pephone.bean;


/**
 * Filters and page of the image centre list.
 */
public class PicturePageReq {
    private String monitorName;
    private String organizationUuid;
    private String sceneUuid;
    /**
     * Start and end times are strings; neither their format nor their order is checked here.
     */
    private String startTime;
    private String endTime;
    /**
     * Both page fields are ints, so an unset page number or size reads as 0.
     */
    private int pageNo;
    private int pageSize;

    public String getMonitorName() {
        return monitorName;
    }

    public void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
    }

    public String getOrganizationUuid() {
        return organizationUuid;
    }

    public void setOrganizationUuid(String organizationUuid) {
        this.organizationUuid = organizationUuid;
    }

    public String getSceneUuid() {
        return sceneUuid;
    }

    public void setSceneUuid(String sceneUuid) {
        this.sceneUuid = sceneUuid;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

}
