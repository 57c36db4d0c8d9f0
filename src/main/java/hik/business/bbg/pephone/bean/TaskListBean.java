/*
 * Plain holder of one task: its identifiers, three time values kept as strings, integer percent
 * and status, and the list of its SubTaskListBean entries. Getters and setters do no checking or
 * conversion, so time text stays in whatever form it was set. The list is stored and returned as
 * the same reference, so changes made through either side show in the other.
 */
package hik.business.bbg.pephone.bean;

import java.util.ArrayList;

/**
 * A picture patrol task with its progress and sub-tasks.
 */
public class TaskListBean {
    private String uuid;
    private String name;
    private String createTime;
    private String startTime;
    private String endTime;
    private int percent;
    private int status;
    /**
     * Null until set; callers must check before iterating, since no default list is created.
     */
    private ArrayList<SubTaskListBean> subTaskList;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ArrayList<SubTaskListBean> getSubTaskList() {
        return subTaskList;
    }

    public void setSubTaskList(ArrayList<SubTaskListBean> subTaskList) {
        this.subTaskList = subTaskList;
    }

}
