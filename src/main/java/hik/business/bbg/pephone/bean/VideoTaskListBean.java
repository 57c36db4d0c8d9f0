/*
 * Describes one video task: its counters, score settings, start date, remaining time, status, an
 * enable flag and the list of VideoTaskEntityListBean subtasks. The whole tree is Parcelable.
 * writeToParcel flattens the scalar fields in a fixed order, then writes one byte for
 * enableStatus, then the subtask list. Each subtask is written through its own writeToParcel and
 * rebuilt with that class's CREATOR. The Parcel constructor reads the same sequence back, so the
 * two methods must always change together.
 */
package hik.business.bbg.pephone.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class VideoTaskListBean implements Parcelable {

    /**
     * Android uses this static factory when unparcelling. newArray only allocates, leaving every
     * slot null.
     */
    public static final Creator<VideoTaskListBean> CREATOR = new Creator<VideoTaskListBean>() {
        @Override
        public VideoTaskListBean createFromParcel(Parcel in) {
            return new VideoTaskListBean(in);
        }

        @Override
        public VideoTaskListBean[] newArray(int size) {
            return new VideoTaskListBean[size];
        }
    };

    /*** 完成数量*/
    private int completeNum;
    private int execType;
    private int isLight;
    /*** 任务完成百分比*/
    private int percent;
    private int progressNum;
    private int scoreModel;
    private String startDate;
    /*** 任务状态*/
    private int status;
    private String statusName;
    private String taskName;
    private String timeRemain;
    private int totalScore;
    private int unStartNum;
    private String uuid;

    /**
     * Has no initializer, so it is null until set. A null list written with writeTypedList comes
     * back from createTypedArrayList as null, not as an empty list.
     */
    private ArrayList<VideoTaskEntityListBean> subTaskList;

    /**
     * Leaves subTaskList null and enableStatus at its initializer value of true.
     */
    public VideoTaskListBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reading one out of place
     * shifts every value after it.
     */
    protected VideoTaskListBean(Parcel in) {
        this.completeNum = in.readInt();
        this.execType = in.readInt();
        this.isLight = in.readInt();
        this.percent = in.readInt();
        this.progressNum = in.readInt();
        this.scoreModel = in.readInt();
        this.startDate = in.readString();
        this.status = in.readInt();
        this.statusName = in.readString();
        this.taskName = in.readString();
        this.timeRemain = in.readString();
        this.totalScore = in.readInt();
        this.unStartNum = in.readInt();
        this.uuid = in.readString();
        // Any nonzero byte becomes true, and writeToParcel only emits 1 or 0. The enableStatus
        // initializer is declared below, but it still runs before this constructor body, so the
        // value read here replaces the default true.
        this.enableStatus = in.readByte() != 0;
        // Reads the list written by writeTypedList, starting with its length, and builds each
        // element with VideoTaskEntityListBean.CREATOR.
        this.subTaskList = in.createTypedArrayList(VideoTaskEntityListBean.CREATOR);
    }


    /** 启用状态，默认为true*/
    private boolean enableStatus = true;

    public boolean isEnableStatus() {
        return enableStatus;
    }

    public void setEnableStatus(boolean enableStatus) {
        this.enableStatus = enableStatus;
    }

    public int getCompleteNum() {
        return completeNum;
    }

    public void setCompleteNum(int completeNum) {
        this.completeNum = completeNum;
    }

    public int getExecType() {
        return execType;
    }

    public void setExecType(int execType) {
        this.execType = execType;
    }

    public int getIsLight() {
        return isLight;
    }

    public void setIsLight(int isLight) {
        this.isLight = isLight;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public int getProgressNum() {
        return progressNum;
    }

    public void setProgressNum(int progressNum) {
        this.progressNum = progressNum;
    }

    public int getScoreModel() {
        return scoreModel;
    }

    public void setScoreModel(int scoreModel) {
        this.scoreModel = scoreModel;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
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

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTimeRemain() {
        return timeRemain;
    }

    public void setTimeRemain(String timeRemain) {
        this.timeRemain = timeRemain;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int getUnStartNum() {
        return unStartNum;
    }

    public void setUnStartNum(int unStartNum) {
        this.unStartNum = unStartNum;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public ArrayList<VideoTaskEntityListBean> getSubTaskList() {
        return subTaskList;
    }

    public void setSubTaskList(ArrayList<VideoTaskEntityListBean> subTaskList) {
        this.subTaskList = subTaskList;
    }

    /**
     * Zero means nothing in the parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.completeNum);
        dest.writeInt(this.execType);
        dest.writeInt(this.isLight);
        dest.writeInt(this.percent);
        dest.writeInt(this.progressNum);
        dest.writeInt(this.scoreModel);
        dest.writeString(this.startDate);
        dest.writeInt(this.status);
        dest.writeString(this.statusName);
        dest.writeString(this.taskName);
        dest.writeString(this.timeRemain);
        dest.writeInt(this.totalScore);
        dest.writeInt(this.unStartNum);
        dest.writeString(this.uuid);
        // Parcel has no plain boolean write here, so true is stored as byte 1 and false as byte 0.
        dest.writeByte(this.enableStatus ? (byte) 1 : (byte) 0);
        // Writes the element count first, then each subtask through its own writeToParcel. It must
        // stay the last write, matching the constructor's last read.
        dest.writeTypedList(this.subTaskList);
    }

}
