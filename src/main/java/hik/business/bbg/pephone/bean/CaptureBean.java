/*
 * Camera snapshot item used when a new problem is created. It carries camera name, type, uuid,
 * local path, remote url and preset point. It is Parcelable, so it can be passed between Android
 * components.
 */
package hik.business.bbg.pephone.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @className CaptureBean
 * @describe 新建问题的时候，使用的摄像机抓图的item
 */

public class CaptureBean implements Parcelable {

    /**
     * 摄像机名称
     */
    private String cameraName;

    /**
     * 摄像机类型 0----探头，1---球机
     */
    private int cameraType;

    /**
     * 摄像机的本地图片路径
     */
    private String picturePath;

    /**
     * 摄像机的图片的远程地址
     */
    private String pictureUrl;

    /**
     * 摄像机标识
     */
    private String cameraUuid;

    /**
     * 预置点的uuid：探头为0 ，球机为预置点的序号。
     */
    private String presetPointIndex;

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

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public String getCameraUuid() {
        return cameraUuid;
    }

    public void setCameraUuid(String cameraUuid) {
        this.cameraUuid = cameraUuid;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getPresetPointIndex() {
        return presetPointIndex;
    }

    /**
     * The preset point is kept as a String here, while ImgsProblemDetail holds the same concept as
     * an Integer.
     */
    public void setPresetPointIndex(String presetPointIndex) {
        this.presetPointIndex = presetPointIndex;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the written values.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is name, type, uuid, path, url, preset, which differs from the field
        // declaration order. Parcel(in) at 440 must read in exactly this sequence, or values land
        // in the wrong fields.
        dest.writeString(this.cameraName);
        dest.writeInt(this.cameraType);
        dest.writeString(this.cameraUuid);
        dest.writeString(this.picturePath);
        dest.writeString(this.pictureUrl);
        dest.writeString(this.presetPointIndex);
    }

    /**
     * The public no-arg constructor is for normal creation with setters. The Parcel constructor is
     * reached only through CREATOR.
     */
    public CaptureBean() {
    }

    /**
     * Reads one int and five strings in the same order writeToParcel wrote them. Adding a field
     * means changing both methods together.
     */
    protected CaptureBean(Parcel in) {
        this.cameraName = in.readString();
        this.cameraType = in.readInt();
        this.cameraUuid = in.readString();
        this.picturePath = in.readString();
        this.pictureUrl = in.readString();
        this.presetPointIndex = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild CaptureBean instances and arrays from
     * a Parcel.
     */
    public static final Parcelable.Creator<CaptureBean> CREATOR = new Parcelable.Creator<CaptureBean>() {
        @Override
        public CaptureBean createFromParcel(Parcel source) {
            return new CaptureBean(source);
        }

        @Override
        public CaptureBean[] newArray(int size) {
            return new CaptureBean[size];
        }
    };
}
