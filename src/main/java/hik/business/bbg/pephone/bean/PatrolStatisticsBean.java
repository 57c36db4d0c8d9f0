/*
 * Carries a broad set of patrol and picture statistics for one organization or person: counts as
 * ints, rates and several averages as strings, an average score as a float, chart and pie data as
 * nested beans, and flags for display. It has no logic at all; every value is stored and returned
 * exactly as set, and no field is computed from another. Several fields look alike but are
 * separate, so code that fills one must fill the one its reader uses. It is not Parcelable, so it
 * cannot be placed in an Intent or Bundle that way.
 */
package hik.business.bbg.pephone.bean;

import java.util.List;

/**
 * No constructor is declared, so the default one leaves every int and float at zero, showHead
 * false and every reference field null.
 */
public class PatrolStatisticsBean {

    /**
     * Identifier string, stored as given and never checked.
     */
    private String uuid;
    /**
     * One of several picture count fields (pictureNum, picTotalNum, picTotal, pictureTotal); each
     * has its own accessors and none updates another.
     */
    private int pictureNum;
    private int picEvaNum;
    /**
     * Rate kept as a String, so whatever text the source sent is returned unchanged; nothing here
     * turns it into a number.
     */
    private String picEvaRate;
    private int readPictureNum;
    private String readPicRate;
    /**
     * Another text rate; it is not derived from taskSolved and taskTotalNum, which are stored
     * independently.
     */
    private String taskFinishedRate;
    private int taskExpired;
    private int taskSolved;
    private int taskTotalNum;
    private int needPatrol;
    private int patrolNum;
    private int alreadyPatrolled;
    private int nonPatrol;
    private String patrolRate;
    private int noPassPicNum;
    /**
     * The only protected field, so subclasses and classes in this package can read or write it
     * directly as well as through the getter; it is separate from aveProblemNum.
     */
    protected String aveProblem;
    /**
     * Nested chart data, null until setChartDto is called; the getter returns the same object, not
     * a copy.
     */
    private ImageTaskStatisticsChartBean chartDto;
    /**
     * False by default; read through isShowHead, the usual boolean getter form.
     */
    private boolean showHead;

    public int getReadPictureNum() {
        return readPictureNum;
    }

    public void setReadPictureNum(int readPictureNum) {
        this.readPictureNum = readPictureNum;
    }

    public String getReadPicRate() {
        return readPicRate;
    }

    public void setReadPicRate(String readPicRate) {
        this.readPicRate = readPicRate;
    }

    public int getAlreadyPatrolled() {
        return alreadyPatrolled;
    }

    public void setAlreadyPatrolled(int alreadyPatrolled) {
        this.alreadyPatrolled = alreadyPatrolled;
    }

    /**
     * Returns a field declared further down; Java allows methods to use fields declared after
     * them.
     */
    public int getPicTotalNum() {
        return picTotalNum;
    }

    public void setPicTotalNum(int picTotalNum) {
        this.picTotalNum = picTotalNum;
    }

    /**
     * Separate from picTotal and pictureTotal; setting this one leaves those unchanged.
     */
    private int picTotalNum;

    public int getPicEvaNum() {
        return picEvaNum;
    }

    public void setPicEvaNum(int picEvaNum) {
        this.picEvaNum = picEvaNum;
    }

    public String getPicEvaRate() {
        return picEvaRate;
    }

    public void setPicEvaRate(String picEvaRate) {
        this.picEvaRate = picEvaRate;
    }

    public String getTaskFinishedRate() {
        return taskFinishedRate;
    }

    public void setTaskFinishedRate(String taskFinishedRate) {
        this.taskFinishedRate = taskFinishedRate;
    }

    public int getTaskExpired() {
        return taskExpired;
    }

    public void setTaskExpired(int taskExpired) {
        this.taskExpired = taskExpired;
    }

    public int getTaskSolved() {
        return taskSolved;
    }

    public void setTaskSolved(int taskSolved) {
        this.taskSolved = taskSolved;
    }

    public int getTaskTotalNum() {
        return taskTotalNum;
    }

    public void setTaskTotalNum(int taskTotalNum) {
        this.taskTotalNum = taskTotalNum;
    }

    public ImageTaskStatisticsChartBean getChartDto() {
        return chartDto;
    }

    public int getPatrolNum() {
        return patrolNum;
    }

    public void setPatrolNum(int patrolNum) {
        this.patrolNum = patrolNum;
    }

    public int getNoPassPicNum() {
        return noPassPicNum;
    }

    public void setNoPassPicNum(int noPassPicNum) {
        this.noPassPicNum = noPassPicNum;
    }

    public String getAveProblem() {
        return aveProblem;
    }

    public void setAveProblem(String aveProblem) {
        this.aveProblem = aveProblem;
    }

    public void setChartDto(ImageTaskStatisticsChartBean chartDto) {
        this.chartDto = chartDto;
    }

    public boolean isShowHead() {
        return showHead;
    }

    public void setShowHead(boolean showHead) {
        this.showHead = showHead;
    }

    /**
     * Plain strings with no link to any name field; nothing here fills pinyin or firstName from
     * other values.
     */
    private String pinyin;
    /**
     * Separate from picEvaNum and evaluationNum; each keeps only what its own setter was given.
     */
    private int picEvaluationNum;
    private String firstName;

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public int getPicEvaluationNum() {
        return picEvaluationNum;
    }

    public void setPicEvaluationNum(int picEvaluationNum) {
        this.picEvaluationNum = picEvaluationNum;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public int getNeedPatrol() {
        return needPatrol;
    }

    public void setNeedPatrol(int needPatrol) {
        this.needPatrol = needPatrol;
    }

    public int getNonPatrol() {
        return nonPatrol;
    }

    public void setNonPatrol(int nonPatrol) {
        this.nonPatrol = nonPatrol;
    }

    public String getPatrolRate() {
        return patrolRate;
    }

    public void setPatrolRate(String patrolRate) {
        this.patrolRate = patrolRate;
    }

    public String getPatroller() {
        return patroller;
    }

    public void setPatroller(String patroller) {
        this.patroller = patroller;
    }

    public String getPatrolling() {
        return patrolling;
    }

    public void setPatrolling(String patrolling) {
        this.patrolling = patrolling;
    }

    public List<PieItemInfoBean> getPieList() {
        return pieList;
    }

    public void setPieList(List<PieItemInfoBean> pieList) {
        this.pieList = pieList;
    }

    /**
     * The only float in the class, so averages given here keep a fractional part while other
     * averages are strings.
     */
    public float getAveScore() {
        return aveScore;
    }

    public void setAveScore(float aveScore) {
        this.aveScore = aveScore;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public String getPatrolProgress() {
        return patrolProgress;
    }

    public void setPatrolProgress(String patrolProgress) {
        this.patrolProgress = patrolProgress;
    }

    public int getProcessing() {
        return processing;
    }

    public void setProcessing(int processing) {
        this.processing = processing;
    }

    public int getScoreModel() {
        return scoreModel;
    }

    public void setScoreModel(int scoreModel) {
        this.scoreModel = scoreModel;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int getUnstart() {
        return unstart;
    }

    public void setUnstart(int unstart) {
        this.unstart = unstart;
    }

    /**
     * In this group some counts are ints and some are strings (expire is a String while finished,
     * processing and unstart are ints), so callers must use the matching type.
     */
    private String patroller;    //巡查人员
    private String patrolling;   //巡查中的
    /**
     * Null until set; the getter returns the stored list itself, so changes by the caller show in
     * this object.
     */
    private List<PieItemInfoBean> pieList;
    /**
     * Read and written through getPidInfo and setPidInfo, which use this field name as it stands.
     */
    private PieInfoBean pidInfo;
    private float aveScore;   //平均分
    private String expire;    //过期
    private int finished;      //已完成
    private String patrolProgress;  //巡查进度
    private int processing;         //处理中
    /**
     * Int codes with no meaning defined in this class; zero when never set.
     */
    private int scoreModel;
    private int taskStatus;           //巡查任务状态
    /**
     * Stored as an int, unlike aveScore, so fractions cannot be held here.
     */
    private int totalScore;
    private int unstart;         //未开始
    public PieInfoBean getPidInfo() {
        return pidInfo;
    }

    public void setPidInfo(PieInfoBean pidInfo) {
        this.pidInfo = pidInfo;
    }

    /**
     * All rates and averages in this block are strings, returned exactly as set with no formatting
     * or parsing.
     */
    private String aveReformTime;  //平均整改时长
    private String aveProblemNum;        //人均发现问题
    private String aveLoseScore;       //平均失分
    private String reformRate;   //整改率
    private String noPassRate;        //不通过率
    private String enCoverRate;     //点位覆盖率
    private String evaPictureRate;   //评价图片率
    /**
     * Counts in this block are ints; reformRate above is not computed from them.
     */
    private int totalReform;            //整改任务
    private int needReform;
    private int alreadyReformed;   //已整改
    /**
     * Separate from needReform; each is filled only through its own setter.
     */
    private int needReformEntity;
    private int evaluationNum;        //已评价
    private int unreformed;      //未整改
    private int patrollerNum;         //巡查员
    private int proEvaluationTotal;          //问题图片
    /**
     * Separate from picTotalNum and pictureTotal.
     */
    private int picTotal;

    public int getAlreadyReformed() {
        return alreadyReformed;
    }

    public void setAlreadyReformed(int alreadyReformed) {
        this.alreadyReformed = alreadyReformed;
    }

    public String getAveLoseScore() {
        return aveLoseScore;
    }

    public void setAveLoseScore(String aveLoseScore) {
        this.aveLoseScore = aveLoseScore;
    }

    public String getAveProblemNum() {
        return aveProblemNum;
    }

    public void setAveProblemNum(String aveProblemNum) {
        this.aveProblemNum = aveProblemNum;
    }

    public String getAveReformTime() {
        return aveReformTime;
    }

    public void setAveReformTime(String aveReformTime) {
        this.aveReformTime = aveReformTime;
    }

    /**
     * Uses a field declared further down, which Java permits inside a method.
     */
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

    public int getEvaluationNum() {
        return evaluationNum;
    }

    public void setEvaluationNum(int evaluationNum) {
        this.evaluationNum = evaluationNum;
    }

    public int getNeedReform() {
        return needReform;
    }

    public void setNeedReform(int needReform) {
        this.needReform = needReform;
    }

    /**
     * Ints kept apart from enCoverRate; the class never works out the rate from them.
     */
    private int enCoverNum;
    private int enTotalNum;

    /**
     * Org name and uuid strings, null until set.
     */
    private String orgName;
    private String orgUuid;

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

    public int getProTotal() {
        return proTotal;
    }

    public void setProTotal(int proTotal) {
        this.proTotal = proTotal;
    }

    /**
     * Separate from proEvaluationTotal; setting one does not change the other.
     */
    private int proTotal;

    public int getEvaPicture() {
        return evaPicture;
    }

    public void setEvaPicture(int evaPicture) {
        this.evaPicture = evaPicture;
    }

    public String getEvaPictureRate() {
        return evaPictureRate;
    }

    public void setEvaPictureRate(String evaPictureRate) {
        this.evaPictureRate = evaPictureRate;
    }

    public int getNoPassPicture() {
        return noPassPicture;
    }

    public void setNoPassPicture(int noPassPicture) {
        this.noPassPicture = noPassPicture;
    }

    public String getNoPassRate() {
        return noPassRate;
    }

    public void setNoPassRate(String noPassRate) {
        this.noPassRate = noPassRate;
    }

    public int getPictureTotal() {
        return pictureTotal;
    }

    public void setPictureTotal(int pictureTotal) {
        this.pictureTotal = pictureTotal;
    }

    /**
     * An int, unlike evaPictureRate and the other rate fields, which are strings; the two are not
     * kept in step.
     */
    public int getEvaPicRate() {
        return evaPicRate;
    }

    public void setEvaPicRate(int evaPicRate) {
        this.evaPicRate = evaPicRate;
    }

    public int getPicTotal() {
        return picTotal;
    }

    public void setPicTotal(int picTotal) {
        this.picTotal = picTotal;
    }
    /**
     * Declared after their accessors; placement does not matter in Java.
     */
    private int evaPicture;
    private int pictureTotal;
    private int evaPicRate;
    /**
     * Separate from noPassPicNum; each has its own accessors.
     */
    private int noPassPicture;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * One of several picture totals; see the note on the field.
     */
    public int getPictureNum() {
        return pictureNum;
    }

    public void setPictureNum(int pictureNum) {
        this.pictureNum = pictureNum;
    }
}
