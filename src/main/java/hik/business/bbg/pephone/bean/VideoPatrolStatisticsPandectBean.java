/*
 * Holds overall video patrol figures as int counts, float averages and two rates kept as Strings.
 * Getters and setters pass values through unchanged, and aveReformTime has an extra setter
 * overload. No method here derives reformRate or enCoverRate from the counts, so those strings
 * hold whatever was last set.
 */
package hik.business.bbg.pephone.bean;

public class VideoPatrolStatisticsPandectBean {
    /**
     * totalReform, alreadyReformed, unreformed and needReformEntity are stored separately, and no
     * code here relates them to one another.
     */
    private int totalReform;
    private int alreadyReformed;
    private int unreformed;
    private int patrollerNum;
    private int proEvaluationTotal;
    /**
     * reformRate and enCoverRate are text, so callers get them back exactly as they were set, with
     * no numeric parsing here.
     */
    private String reformRate;
    private float aveLoseScore;
    private int needReformEntity;
    private int enCoverNum;
    private float aveReformTime;
    private String enCoverRate;
    private int  enTotalNum;
    private float aveProblemNum;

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

    public float getAveProblemNum() {
        return aveProblemNum;
    }

    public void setAveProblemNum(float aveProblemNum) {
        this.aveProblemNum = aveProblemNum;
    }

    public float getAveReformTime() {
        return aveReformTime;
    }

    public void setAveReformTime(float aveReformTime) {
        this.aveReformTime = aveReformTime;
    }

    /**
     * Takes an int and widens it to float on assignment, so both setAveReformTime overloads write
     * the same field. For example, passing 3 stores 3.0f. An int argument such as 3 picks this
     * overload, while 3.5f picks the float one, and every read goes through the single float
     * getter.
     */
    public void setAveReformTime(int aveReformTime) {
        this.aveReformTime = aveReformTime;
    }

    public int getEnCoverNum() {
        return enCoverNum;
    }

    public void setEnCoverNum(int enCoverNum) {
        this.enCoverNum = enCoverNum;
    }

    public String getEnCoverRate() {
        return enCoverRate;
    }

    public void setEnCoverRate(String enCoverRate) {
        this.enCoverRate = enCoverRate;
    }

    public int getEnTotalNum() {
        return enTotalNum;
    }

    public void setEnTotalNum(int enTotalNum) {
        this.enTotalNum = enTotalNum;
    }

    public int getNeedReformEntity() {
        return needReformEntity;
    }

    public void setNeedReformEntity(int needReformEntity) {
        this.needReformEntity = needReformEntity;
    }

    public int getPatrollerNum() {
        return patrollerNum;
    }

    public void setPatrollerNum(int patrollerNum) {
        this.patrollerNum = patrollerNum;
    }

    public int getProEvaluationTotal() {
        return proEvaluationTotal;
    }

    public void setProEvaluationTotal(int proEvaluationTotal) {
        this.proEvaluationTotal = proEvaluationTotal;
    }

    public String getReformRate() {
        return reformRate;
    }

    public void setReformRate(String reformRate) {
        this.reformRate = reformRate;
    }

    public int getTotalReform() {
        return totalReform;
    }

    public void setTotalReform(int totalReform) {
        this.totalReform = totalReform;
    }

    public int getUnreformed() {
        return unreformed;
    }

    public void setUnreformed(int unreformed) {
        this.unreformed = unreformed;
    }
}
