/*
 * Holds one handling record of a problem: the handler, time, process type, comment, cc names,
 * reformer name and CaptureBean pictures. It is Parcelable so lists of records can travel inside
 * ProblemDetail. The write and read methods must keep the same field order, since a Parcel stores
 * values by position.
 */
package hik.business.bbg.pephone.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ProblemRecord implements Parcelable {
    /**
     * 整改人名称
     */
    private String reformerName;
    /*
    整改图片
     */
    private List<CaptureBean> pictureDetail;
    /**
     * 抄送人员列表
     */
    private String ccPersonName;

    /**
     * 评论信息
     */
    private String comment;

    /**
     * 处理人
     */
    private String handlePerson;

    /**
     * 处理时间
     */
    private String handleTime;

    /**
     * 问题流程
     */
    private int processType;

    public List<CaptureBean> getPictureDetail() {
        return pictureDetail;
    }

    public void setPictureDetail(List<CaptureBean> pictureDetail) {
        this.pictureDetail = pictureDetail;
    }

    public String getReformerName() {
        return reformerName;
    }

    public void setReformerName(String reformerName) {
        this.reformerName = reformerName;
    }

    public String getCcPersonName() {
        return ccPersonName;
    }

    public void setCcPersonName(String ccPersonName) {
        this.ccPersonName = ccPersonName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getHandlePerson() {
        return handlePerson;
    }

    public void setHandlePerson(String handlePerson) {
        this.handlePerson = handlePerson;
    }

    public String getHandleTime() {
        return handleTime;
    }

    public void setHandleTime(String handleTime) {
        this.handleTime = handleTime;
    }

    /**
     * processType is a bare int whose value is not checked here, and an unset value reads as 0.
     */
    public int getProcessType() {
        return processType;
    }

    public void setProcessType(int processType) {
        this.processType = processType;
    }

    public ProblemRecord() {
    }

    /**
     * Writes the scalar fields first and pictureDetail last with writeList, which stores each
     * element together with its class name. That is why reading needs a class loader that can find
     * CaptureBean.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ccPersonName);
        dest.writeString(this.comment);
        dest.writeString(this.handlePerson);
        dest.writeString(this.handleTime);
        dest.writeInt(this.processType);
        dest.writeString(this.reformerName);
        dest.writeList(this.pictureDetail);
    }

    /**
     * Reads the fields back in write order. pictureDetail is replaced with a new ArrayList before
     * readList fills it, so a list written as null comes back empty rather than null. For example,
     * a record parcelled with no pictures set yields a pictureDetail of size 0.
     */
    protected ProblemRecord(Parcel in) {
        this.ccPersonName = in.readString();
        this.comment = in.readString();
        this.handlePerson = in.readString();
        this.handleTime = in.readString();
        this.processType = in.readInt();
        this.reformerName = in.readString();
        pictureDetail = new ArrayList<CaptureBean>();
        in.readList(pictureDetail, CaptureBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<ProblemRecord> CREATOR = new Parcelable.Creator<ProblemRecord>() {
        @Override
        public ProblemRecord createFromParcel(Parcel source) {
            return new ProblemRecord(source);
        }

        @Override
        public ProblemRecord[] newArray(int size) {
            return new ProblemRecord[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
