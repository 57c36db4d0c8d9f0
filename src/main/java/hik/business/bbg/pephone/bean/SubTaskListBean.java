/*
 * Carries a sub-task's uuid, name, integer percent and status, and flattens them into an Android
 * Parcel so the object can travel between components. writeToParcel and the Parcel constructor
 * must handle the four fields in the same order (string, string, int, int), and CREATOR rebuilds
 * instances through that constructor.
 */
package hik.business.bbg.pephone.bean;


/**
 * A sub-task (one organisation) of a picture patrol task.
 */
public class SubTaskListBean implements android.os.Parcelable {
    private String uuid;
    private String name;
    private int percent;
    private int status;

    public SubTaskListBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding a field means changing
     * both, or every later field reads the wrong data.
     */
    protected SubTaskListBean(android.os.Parcel in) {
        uuid = in.readString();
        name = in.readString();
        percent = in.readInt();
        status = in.readInt();
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeString(name);
        dest.writeInt(percent);
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        // Zero: the parcel holds no file descriptors or other special objects.
        return 0;
    }

    public static final Creator<SubTaskListBean> CREATOR = new Creator<SubTaskListBean>() {
        @Override
        public SubTaskListBean createFromParcel(android.os.Parcel in) {
            return new SubTaskListBean(in);
        }

        @Override
        public SubTaskListBean[] newArray(int size) {
            return new SubTaskListBean[size];
        }
    };

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

}
