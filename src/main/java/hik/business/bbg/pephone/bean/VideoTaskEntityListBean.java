/*
 * Holds one subtask row of a video task (organization id, percent, status code and label, subtask
 * name, submit status and uuid) and makes it Parcelable so it can be passed between Android
 * components. Parcel carries no field names, so writeToParcel and the Parcel constructor must
 * handle the seven fields in the same order and with the same types. It extends SortModel, and
 * subTaskName carries the sort-field annotation.
 */
package hik.business.bbg.pephone.bean;

import android.os.Parcel;
import android.os.Parcelable;

import hik.business.bbg.pephone.commonlib.widget.lettersidebar.anotation.Letter;
import hik.business.bbg.pephone.commonlib.widget.lettersidebar.entity.SortModel;

/**
 * description：视频任务列表Bean
 */
public class VideoTaskEntityListBean extends SortModel
            implements Parcelable {

    /**
     * Android rebuilds instances through this static CREATOR. VideoTaskListBean also passes it to
     * createTypedArrayList to read its subtask list.
     */
    public static final Creator<VideoTaskEntityListBean> CREATOR =
                new Creator<VideoTaskEntityListBean>() {
                    @Override
                    public VideoTaskEntityListBean createFromParcel(Parcel in) {
                        return new VideoTaskEntityListBean(in);
                    }

                    @Override
                    public VideoTaskEntityListBean[] newArray(int size) {
                        return new VideoTaskEntityListBean[size];
                    }
                };

    /*** 机构id*/
    private String orgUuid;
    /*** 百分比*/
    private int percent;
    private int status;
    private String statusName;
    /**
     * Marked with isSortField set to true. It is the only field in this class with the annotation.
     */
    @Letter(isSortField = true)
    private String subTaskName;

    private String submitStatus;

    private String uuid;



    public String getOrgUuid() {
        return orgUuid;
    }

    public void setOrgUuid(String orgUuid) {
        this.orgUuid = orgUuid;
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

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getSubTaskName() {
        return subTaskName;
    }

    public void setSubTaskName(String subTaskName) {
        this.subTaskName = subTaskName;
    }

    public String getSubmitStatus() {
        return submitStatus;
    }

    public void setSubmitStatus(String submitStatus) {
        this.submitStatus = submitStatus;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Allows an empty bean to be created and filled through setters, alongside the Parcel
     * constructor.
     */
    public VideoTaskEntityListBean() {
    }

    /**
     * Fields are written in this order: orgUuid, percent, status, statusName, subTaskName,
     * submitStatus, uuid. Adding or reordering a field here needs the identical change in the
     * Parcel constructor, or every later read gets the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orgUuid);
        dest.writeInt(this.percent);
        dest.writeInt(this.status);
        dest.writeString(this.statusName);
        dest.writeString(this.subTaskName);
        dest.writeString(this.submitStatus);
        dest.writeString(this.uuid);
    }

    protected VideoTaskEntityListBean(Parcel in) {
        this.orgUuid = in.readString();
        this.percent = in.readInt();
        this.status = in.readInt();
        this.statusName = in.readString();
        this.subTaskName = in.readString();
        this.submitStatus = in.readString();
        this.uuid = in.readString();
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
