/*
 * Holds one organisation's row of statistics as mutable fields with pass-through getters and
 * setters. Counts such as patrollerNum, needReform, alreadyReformed, unreformed and picTotal are
 * ints. evaPicRate and noPassRate are kept as text, so each rate is carried as given and never
 * computed here. The fields share their names with those of TimingPatrolStatisticsPandectBean, but
 * evaPicRate has a different type in the two classes, so values cannot be copied across without
 * conversion.
 */
package hik.business.bbg.pephone.bean;

public class TimingPatrolStatisticsDetailBean {
    private String uuid;
    private String orgName;
    private String orgUuid;
    private int patrollerNum;
    private int needReform;
    /**
     * alreadyReformed, unreformed and needReform are stored separately, and no code here derives
     * one from the others or checks that they add up.
     */
    private int alreadyReformed;
    private int unreformed;
    /**
     * aveReformTime and aveLoseScore are ints, so these averages can hold only whole numbers.
     */
    private int aveReformTime;
    private int picTotal;
    private String evaPicRate;
    private int aveLoseScore;
    private String noPassRate;

    public int getAlreadyReformed() {
        return alreadyReformed;
    }

    public void setAlreadyReformed(int alreadyReformed) {
        this.alreadyReformed = alreadyReformed;
    }

    public int getAveLoseScore() {
        return aveLoseScore;
    }

    public void setAveLoseScore(int aveLoseScore) {
        this.aveLoseScore = aveLoseScore;
    }

    public int getAveReformTime() {
        return aveReformTime;
    }

    public void setAveReformTime(int aveReformTime) {
        this.aveReformTime = aveReformTime;
    }

    public String getEvaPicRate() {
        return evaPicRate;
    }

    public void setEvaPicRate(String evaPicRate) {
        this.evaPicRate = evaPicRate;
    }

    public int getNeedReform() {
        return needReform;
    }

    public void setNeedReform(int needReform) {
        this.needReform = needReform;
    }

    public String getNoPassRate() {
        return noPassRate;
    }

    public void setNoPassRate(String noPassRate) {
        this.noPassRate = noPassRate;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgUuid() {
        return orgUuid;
    }

    public void setOrgUuid(String orgUuid) {
        this.orgUuid = orgUuid;
    }

    public int getPatrollerNum() {
        return patrollerNum;
    }

    public void setPatrollerNum(int patrollerNum) {
        this.patrollerNum = patrollerNum;
    }

    public int getPicTotal() {
        return picTotal;
    }

    public void setPicTotal(int picTotal) {
        this.picTotal = picTotal;
    }

    public int getUnreformed() {
        return unreformed;
    }

    public void setUnreformed(int unreformed) {
        this.unreformed = unreformed;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
