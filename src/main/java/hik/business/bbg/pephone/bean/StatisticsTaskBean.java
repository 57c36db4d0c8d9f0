/*
 * A mutable bean of a task's uuid, name and int status, with plain accessors and no checks.
 */
package hik.business.bbg.pephone.bean;


/**
 * A task offered by the statistics task filters.
 */
public class StatisticsTaskBean {
    private String uuid;
    private String name;
    /**
     * taskStatus reads 0 when never set, and the bean gives its values no meaning.
     */
    private int taskStatus;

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

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

}
