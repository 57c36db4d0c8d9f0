/*
 * Plain holder of a sub-task's uuid, completion percent and integer status, with getters and
 * setters and no checks; unlike SubTaskListBean, the percent here is a double and can be
 * fractional.
 */
package hik.business.bbg.pephone.bean;


/**
 * Progress of one picture sub-task.
 */
public class SubTaskPercentBean {
    private String uuid;
    private double completePercent;
    private int status;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public double getCompletePercent() {
        return completePercent;
    }

    public void setCompletePercent(double completePercent) {
        this.completePercent = completePercent;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
