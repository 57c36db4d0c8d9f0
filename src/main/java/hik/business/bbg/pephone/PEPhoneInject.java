/*
 * Process-wide holder that passes a patrol statistics bean and a task name between screens: one
 * side calls the inject methods and another calls the matching provide methods. Each value stays
 * until it is injected again and is null before the first injection.
 */
package hik.business.bbg.pephone;

import hik.business.bbg.pephone.bean.PatrolStatisticsBean;

/**
 * 注入基础类
 */
public class PEPhoneInject {
    private static PEPhoneInject INSTANCE;
    private PatrolStatisticsBean statisticsBean;
    private String taskName;

    private PEPhoneInject() {
    }

    /**
     * 获取实例
     */
    public static PEPhoneInject getInstance() {
        // The lock is taken only while INSTANCE is still null; the second check stops two threads
        // that both passed the first check from each creating an instance.
        if (INSTANCE == null) {
            synchronized (PEPhoneInject.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PEPhoneInject();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 获取巡查明细统计的设备信息
     *
     * @return 设备信息
     */
    public PatrolStatisticsBean provideStatisticsBean() {
        return statisticsBean;
    }

    /**
     * 注入巡查明细的设备信息
     *
     * @param patrolStatisticsBean 数据信息
     */
    public void injectStatisticsBean(PatrolStatisticsBean patrolStatisticsBean) {
        // Replaces the stored reference; injecting null clears it, so a later provide call returns
        // null.
        statisticsBean = patrolStatisticsBean;
    }

    /**
     * 获取任务名称
     *
     * @return 数据信息
     */
    public String provideTaskName() {
        return taskName;
    }

    /**
     * 注入任务名称
     *
     * @param taskName 任务名称
     */
    public void injectTaskName(String taskName) {
        this.taskName = taskName;
    }

}
