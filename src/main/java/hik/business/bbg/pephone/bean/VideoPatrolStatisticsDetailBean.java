/*
 * Holds one organisation's video patrol statistics, with counts as ints and the two averages,
 * aveReformTime and aveLoseScore, as floats so fractional values survive. Every getter and setter
 * passes its value through unchanged. No method computes a total or average from the counts. Where
 * TimingPatrolStatisticsDetailBean has picTotal and the rate strings, this class has pictureNum
 * and proTotal.
 */
package hik.business.bbg.pephone.bean;

public class VideoPatrolStatisticsDetailBean {
    private String orgName;
    private String orgUuid;
    private int patrollerNum;
    private int needReform;
    private int alreadyReformed;
    /**
     * needReform, alreadyReformed and unreformed are set independently, and nothing checks that
     * they add up.
     */
    private int unreformed;
    private float aveReformTime;
    private int pictureNum;
    private int proTotal;
    private float aveLoseScore;

    public int getAlreadyReformed() {
        return alreadyReformed;
    }

    public void setAlreadyReformed(int alreadyReformed) {
        this.alreadyReformed = alreadyReformed;
    }

    public float getAveLoseScore() {
        return aveLoseScore;
    }

    public void setAveLoseScore(float aveLoseScore) {
        this.aveLoseScore = aveLoseScore;
    }

    public float getAveReformTime() {
        return aveReformTime;
    }

    public void setAveReformTime(float aveReformTime) {
        this.aveReformTime = aveReformTime;
    }

    public int getNeedReform() {
        return needReform;
    }

    public void setNeedReform(int needReform) {
        this.needReform = needReform;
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

    public int getPictureNum() {
        return pictureNum;
    }

    public void setPictureNum(int pictureNum) {
        this.pictureNum = pictureNum;
    }

    public int getProTotal() {
        return proTotal;
    }

    public void setProTotal(int proTotal) {
        this.proTotal = proTotal;
    }

    public int getUnreformed() {
        return unreformed;
    }

    public void setUnreformed(int unreformed) {
        this.unreformed = unreformed;
    }


}
