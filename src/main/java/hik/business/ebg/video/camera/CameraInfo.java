/*
 * Parcelable, cloneable value object that describes one camera channel and is passed between
 * screens through intents. A fixed field order in writeToParcel is read back in the same order by
 * the Parcel constructor. PlaybackCameraInfo adds its own fields after these ones.
 */
package hik.business.ebg.video.camera;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 摄像机信息
 */

public class CameraInfo implements Parcelable, Cloneable {

    private int channelNo;

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    /**
     * Returns the boxed flag, which can be null when playing state was never set.
     */
    public Boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(Boolean playing) {
        isPlaying = playing;
    }

    /**
     * 是否播放的状态标记
     */
    public Boolean isPlaying;

    /**
     * 摄像机在线状态
     */
    private int onlineStatus = 1;

    /**
     * 通道唯一标识
     */
    private String cameraUuid;

    /**
     * 通道名称
     */
    private String cameraName;

    /**
     * 所属设备标识
     */
    private String deviceUuid;

    /**
     * 所属区域标识
     */
    private String orgUuid;

    /**
     * 所属区域名
     */
    private String orgName;

    /**
     * 封面
     */
    private String coverPicture;

    /**
     * 通道类型
     */
    private int cameraType;
    /**
     * 通道收藏状态
     */
    private boolean collected;

    /**
     * Copied as-is into ResourceBean by VideoHelper.toResourceBean together with transType and
     * channelNo.
     */
    private String decodeTag;

    private int transType;


    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    /**
     * Index code and camera uuid are two names for the same field, so setting either one changes
     * what both getters return.
     */
    public String getIndexCode() {
        return cameraUuid;
    }

    public void setIndexCode(String indexCode) {
        this.cameraUuid = indexCode;
    }

    public String getDecodeTag() {
        return decodeTag;
    }

    public void setDecodeTag(String decodeTag) {
        this.decodeTag = decodeTag;
    }

    public int getTransType() {
        return transType;
    }

    public void setTransType(int transType) {
        this.transType = transType;
    }

    public String getCameraUuid() {
        return cameraUuid;
    }

    public void setCameraUuid(String cameraUuid) {
        this.cameraUuid = cameraUuid;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getOrgUuid() {
        return orgUuid;
    }

    public void setOrgUuid(String orgUuid) {
        this.orgUuid = orgUuid;
    }

    public String getCoverPicture() {
        return coverPicture;
    }

    public void setCoverPicture(String coverPicture) {
        this.coverPicture = coverPicture;
    }

    public int getCameraType() {
        return cameraType;
    }

    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public CameraInfo() {

    }


    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        return "CameraInfo{" +
                ", isPlaying=" + isPlaying +
                ", onlineStatus=" + onlineStatus +
                ", cameraUuid='" + cameraUuid + '\'' +
                ", cameraName='" + cameraName + '\'' +
                ", deviceUuid='" + deviceUuid + '\'' +
                ", orgUuid='" + orgUuid + '\'' +
                ", orgName='" + orgName + '\'' +
                ", coverPicture='" + coverPicture + '\'' +
                ", cameraType=" + cameraType +
                ", collected=" + collected +
                ", decodeTag='" + decodeTag + '\'' +
                ", transType=" + transType +
                '}';
    }


    @Override
    public int describeContents() {
        // Zero, because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used instead of a primitive write so that a null isPlaying survives the
        // round trip.
        dest.writeValue(this.isPlaying);
        dest.writeInt(this.onlineStatus);
        dest.writeString(this.cameraUuid);
        dest.writeString(this.cameraName);
        dest.writeString(this.deviceUuid);
        dest.writeString(this.orgUuid);
        dest.writeString(this.orgName);
        dest.writeString(this.coverPicture);
        dest.writeInt(this.cameraType);
        // A boolean is written as one byte, 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte(this.collected ? (byte) 1 : (byte) 0);
        dest.writeString(this.decodeTag);
        dest.writeInt(this.transType);
        // channelNo is written last; any new field must be written and read at the same position
        // in both methods, and before the subclass fields.
        dest.writeInt(this.channelNo);
    }

    protected CameraInfo(Parcel in) {
        this.isPlaying = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.onlineStatus = in.readInt();
        this.cameraUuid = in.readString();
        this.cameraName = in.readString();
        this.deviceUuid = in.readString();
        this.orgUuid = in.readString();
        this.orgName = in.readString();
        this.coverPicture = in.readString();
        this.cameraType = in.readInt();
        this.collected = in.readByte() != 0;
        this.decodeTag = in.readString();
        this.transType = in.readInt();
        this.channelNo = in.readInt();
    }

    /**
     * Used by getParcelableExtra to rebuild a plain CameraInfo; subclasses supply their own
     * CREATOR so their type is kept.
     */
    public static final Creator<CameraInfo> CREATOR = new Creator<CameraInfo>() {
        @Override
        public CameraInfo createFromParcel(Parcel source) {
            return new CameraInfo(source);
        }

        @Override
        public CameraInfo[] newArray(int size) {
            return new CameraInfo[size];
        }
    };
}
