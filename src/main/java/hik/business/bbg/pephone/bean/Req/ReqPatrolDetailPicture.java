/*
 * Mutable holder for a picture query keyed by date, organisation, patrol user and picture
 * identifier. It also carries an evaluation status, a last-query time string and a row number.
 * Every field has a direct getter and setter, and nothing is checked or derived.
 */
package hik.business.bbg.pephone.bean.Req;

public class ReqPatrolDetailPicture {
    private String date;
    /**
     * evaluateStatus and rowNum are primitives, so they read as 0 when never set, while the String
     * fields read as null.
     */
    private int evaluateStatus;
    /**
     * Kept as a String, so no time format is enforced here; whatever text is set comes back
     * unchanged.
     */
    private String lastQueryTime;
    private String orgUuid;
    private String patrolUserUuid;
    private String picUuid;
    private int rowNum;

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

    public String getOrgUuid() {
        return this.orgUuid;
    }

    public void setOrgUuid(String orgUuid) {
        this.orgUuid = orgUuid;
    }

    public String getPicUuid() {
        return this.picUuid;
    }

    public void setPicUuid(String picUuid) {
        this.picUuid = picUuid;
    }

    public int getRowNum() {
        return this.rowNum;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }
}
