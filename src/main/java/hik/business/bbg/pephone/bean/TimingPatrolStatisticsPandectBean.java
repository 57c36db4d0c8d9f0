/*
 * Holds summary statistics under the same field names as TimingPatrolStatisticsDetailBean. Each
 * value sits behind a getter and setter that store and return it unchanged. Here evaPicRate is an
 * int while noPassRate stays a String, so the two rates come in different forms and only the first
 * can be used directly in arithmetic. The orgName, orgUuid and uuid fields sit beside the totals,
 * and no method fills or checks any of them.
 */
package hik.business.bbg.pephone.bean;

public class TimingPatrolStatisticsPandectBean {
    /**
     * The reform counts are independent fields, and none is derived from or checked against
     * another.
     */
    private int alreadyReformed;
    private int aveLoseScore;
    private int aveReformTime;
    /**
     * Holds an int, unlike the String field of the same name in TimingPatrolStatisticsDetailBean,
     * and defaults to 0 when never set.
     */
    private int evaPicRate;
    private int needReform;
    private String noPassRate;
    private int patrollerNum;
    private int picTotal;
    private int unreformed;
    private String orgName;
    private String orgUuid;
    private String uuid;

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

    public int getEvaPicRate() {
        return evaPicRate;
    }

    public void setEvaPicRate(int evaPicRate) {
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
