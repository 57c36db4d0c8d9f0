/*
 * Holds the full detail of one patrol problem and is Parcelable so it can be passed between
 * Android components. It carries every field of Problem, plus the picture data, the privilege
 * flag, the description lines, the patrol and reform CaptureBean lists and the ProblemRecord
 * handling list. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order, because a Parcel holds values by position with no names. CREATOR is the entry point
 * Android uses to rebuild instances.
 */
package hik.business.bbg.pephone.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ProblemDetail implements Parcelable {
    /**
     * 图片检核人员名称
     */
    private String auditorName;

    /**
     * 图片对应的base64位图片数据
     */
    private String base64PictureData;

    /**
     * 镜头类型
     */
    private int cameraType;

    /**
     * 镜头名称
     */
    private String cameraName;

    /**
     * 检核项命中信息描述
     */
    private String evaluateItem;

    /**
     * 巡查时间
     */
    private String evaluateTime;

    /**
     * 问题是否支持操作标识
     */
    private boolean hasPrivilege;

    /**
     * 镜头所属机构
     */
    private String orgName;

    /**
     * 巡查问题状态
     */
    private int problemStatus;

    /**
     * 巡查问题状态名称
     */
    private String problemStatusName;

    /**
     * 巡查问题ID
     */
    private String problemUuid;

    /**
     * 整改人名称
     */
    private String reformerName;

    /**
     * 得分
     */
    private int score;

    /*来源巡查任务名称*/
    private String sourceName;

    /**
     * 是否整改
     */
    private int isReform;

    /**
     * 问题来源
     */
    private String sourceType;

    /**
     * 检核项描述内容
     */
    private List<String> problemDescList;

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Returns the list reference itself, so changes made through the returned list are seen by
     * this object.
     */
    public ArrayList<CaptureBean> getPatrolPicUrl() {
        return patrolPicUrl;
    }

    public void setPatrolPicUrl(ArrayList<CaptureBean> patrolPicUrl) {
        this.patrolPicUrl = patrolPicUrl;
    }

    public ArrayList<CaptureBean> getReformPicUrl() {
        return reformPicUrl;
    }

    public void setReformPicUrl(ArrayList<CaptureBean> reformPicUrl) {
        this.reformPicUrl = reformPicUrl;
    }

    /*
    巡查图片
     */
    private ArrayList<CaptureBean> patrolPicUrl;
    /*
    整改图片信息
    */
    private ArrayList<CaptureBean> reformPicUrl;

    /**
     * 处理留言记录
     */
    private ArrayList<ProblemRecord> recordList;
    /**
     * 点位索引
     */
    private String presetPointIndex;
    /**
     * 镜头Uuid
     */
    private String cameraUuid;

    /*来源巡查任务名称*/
    private String taskName;

    public int getIsReform() {
        return isReform;
    }

    public void setIsReform(int isReform) {
        this.isReform = isReform;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getPresetPointIndex() {
        return presetPointIndex;
    }

    public void setPresetPointIndex(String presetPointIndex) {
        this.presetPointIndex = presetPointIndex;
    }

    public String getCameraUuid() {
        return cameraUuid;
    }

    public void setCameraUuid(String cameraUuid) {
        this.cameraUuid = cameraUuid;
    }

    public String getAuditorName() {
        return auditorName;
    }

    public void setAuditorName(String auditorName) {
        this.auditorName = auditorName;
    }

    public String getBase64PictureData() {
        return base64PictureData;
    }

    public void setBase64PictureData(String base64PictureData) {
        this.base64PictureData = base64PictureData;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public int getCameraType() {
        return cameraType;
    }

    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    public String getEvaluateItem() {
        return evaluateItem;
    }

    public void setEvaluateItem(String evaluateItem) {
        this.evaluateItem = evaluateItem;
    }

    public String getEvaluateTime() {
        return evaluateTime;
    }

    public void setEvaluateTime(String evaluateTime) {
        this.evaluateTime = evaluateTime;
    }

    /**
     * hasPrivilege defaults to false, so a detail built without setting it reports no privilege.
     */
    public boolean isHasPrivilege() {
        return hasPrivilege;
    }

    public void setHasPrivilege(boolean hasPrivilege) {
        this.hasPrivilege = hasPrivilege;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public int getProblemStatus() {
        return problemStatus;
    }

    public void setProblemStatus(int problemStatus) {
        this.problemStatus = problemStatus;
    }

    public String getProblemStatusName() {
        return problemStatusName;
    }

    public void setProblemStatusName(String problemStatusName) {
        this.problemStatusName = problemStatusName;
    }

    public String getProblemUuid() {
        return problemUuid;
    }

    public void setProblemUuid(String problemUuid) {
        this.problemUuid = problemUuid;
    }

    /**
     * Unlike Problem.getReformerName, this returns the raw field and can return null, with no "-"
     * placeholder.
     */
    public String getReformerName() {
        return reformerName;
    }

    public void setReformerName(String reformerName) {
        this.reformerName = reformerName;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public List<String> getProblemDescList() {
        return problemDescList;
    }

    public void setProblemDescList(List<String> problemDescList) {
        this.problemDescList = problemDescList;
    }

    public ArrayList<ProblemRecord> getRecordList() {
        return recordList;
    }

    public void setRecordList(ArrayList<ProblemRecord> recordList) {
        this.recordList = recordList;
    }

    /**
     * Public alongside the protected Parcel constructor, this lets callers build an instance with
     * every field at its Java default and then fill it through setters.
     */
    public ProblemDetail() {
    }

    /**
     * Writes all 23 fields in a fixed order that differs from the declaration order: strings and
     * ints first, then hasPrivilege as one byte, then the string list and the three typed lists. A
     * new field must be written here and read at the same position in the Parcel constructor.
     * Otherwise every later value is read into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.auditorName);
        dest.writeString(this.base64PictureData);
        dest.writeInt(this.cameraType);
        dest.writeString(this.orgName);
        dest.writeString(this.problemStatusName);
        dest.writeString(this.sourceName);
        dest.writeString(this.sourceType);
        dest.writeInt(this.isReform);
        dest.writeString(this.taskName);
        dest.writeString(this.cameraName);
        dest.writeString(this.cameraUuid);
        dest.writeString(this.evaluateItem);
        dest.writeString(this.evaluateTime);
        // The flag is stored as a byte, true as 1 and false as 0, and the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.hasPrivilege ? (byte) 1 : (byte) 0);
        dest.writeInt(this.problemStatus);
        dest.writeString(this.problemUuid);
        dest.writeString(this.reformerName);
        dest.writeInt(this.score);
        dest.writeString(this.presetPointIndex);
        // writeStringList and writeTypedList record a null list differently from an empty one. A
        // list that was null before parcelling therefore comes back null rather than empty.
        dest.writeStringList(this.problemDescList);
        dest.writeTypedList(this.patrolPicUrl);
        dest.writeTypedList(this.reformPicUrl);
        // Each recordList element is written through its own writeToParcel. A ProblemHistoryRecord
        // in this list adds no parcel code, so only its ProblemRecord fields are written and it is
        // read back as a plain ProblemRecord.
        dest.writeTypedList(this.recordList);
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them. The typed lists are rebuilt as
     * new ArrayList instances through the CaptureBean and ProblemRecord creators, and
     * problemDescList becomes an ArrayList of strings.
     */
    protected ProblemDetail(Parcel in) {
        this.auditorName = in.readString();
        this.base64PictureData = in.readString();
        this.cameraType = in.readInt();
        this.orgName = in.readString();
        this.problemStatusName = in.readString();
        this.sourceName = in.readString();
        this.sourceType = in.readString();
        this.isReform = in.readInt();
        this.taskName = in.readString();
        this.cameraName = in.readString();
        this.cameraUuid = in.readString();
        this.evaluateItem = in.readString();
        this.evaluateTime = in.readString();
        this.hasPrivilege = in.readByte() != 0;
        this.problemStatus = in.readInt();
        this.problemUuid = in.readString();
        this.reformerName = in.readString();
        this.score = in.readInt();
        this.presetPointIndex = in.readString();
        this.problemDescList = in.createStringArrayList();
        this.patrolPicUrl = in.createTypedArrayList(CaptureBean.CREATOR);
        this.reformPicUrl = in.createTypedArrayList(CaptureBean.CREATOR);
        this.recordList = in.createTypedArrayList(ProblemRecord.CREATOR);
    }

    /**
     * Android looks up this public static CREATOR field to rebuild ProblemDetail objects from a
     * Parcel. newArray only allocates an array of the given size, filled with nulls.
     */
    public static final Parcelable.Creator<ProblemDetail> CREATOR = new Parcelable.Creator<ProblemDetail>() {
        @Override
        public ProblemDetail createFromParcel(Parcel source) {
            return new ProblemDetail(source);
        }

        @Override
        public ProblemDetail[] newArray(int size) {
            return new ProblemDetail[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
