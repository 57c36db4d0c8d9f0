/*
 * Camera description for recorded playback that adds a record style and a seek time, in epoch
 * milliseconds, to CameraInfo. setCameraInfo turns a plain camera into a playback one by copying
 * every base field. Parceling writes the base fields first and then the two extra fields, in that
 * same order.
 */
package hik.business.ebg.video.camera;

import android.os.Parcel;

/**
 * 回放摄像机信息参数
 */

public class PlaybackCameraInfo extends CameraInfo {
    private String recordStyle;
    /**
     * Defaults to 0 unless set; AbstractEBGVideoActivity sets it to local midnight when it wraps a
     * plain camera.
     */
    private long seekTime;

    public PlaybackCameraInfo() {
    }

    public String getRecordStyle() {
        return recordStyle;
    }

    public void setRecordStyle(String recordStyle) {
        this.recordStyle = recordStyle;
    }

    public void setCameraInfo(CameraInfo info) {
        // A null argument leaves this object as it is, and recordStyle and seekTime are never
        // touched here.
        if (info != null) {
            setCameraName(info.getCameraName());
            setCameraType(info.getCameraType());
            setCameraUuid(info.getCameraUuid());
            setCollected(info.isCollected());
            setDecodeTag(info.getDecodeTag());
            setCoverPicture(info.getCoverPicture());
            setDeviceUuid(info.getDeviceUuid());
            // Index code and camera uuid share one field, so this repeats the assignment just
            // above it.
            setIndexCode(info.getIndexCode());
            setOnlineStatus(info.getOnlineStatus());
            setOrgName(info.getOrgName());
            setOrgUuid(info.getOrgUuid());
            setPlaying(info.isPlaying());
            setTransType(info.getTransType());
            setChannelNo(info.getChannelNo());
        }
    }

    public long getSeekTime() {
        return seekTime;
    }

    public void setSeekTime(long seekTime) {
        this.seekTime = seekTime;
    }


    /// ===========实现Parcelable接口

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields must come first, because the Parcel constructor calls super(in) before
        // it reads recordStyle and seekTime.
        super.writeToParcel(dest, flags);
        dest.writeString(this.recordStyle);
        dest.writeLong(this.seekTime);
    }

    protected PlaybackCameraInfo(Parcel in) {
        super(in);
        this.recordStyle = in.readString();
        this.seekTime = in.readLong();
    }

    public static final Creator<PlaybackCameraInfo> CREATOR = new Creator<PlaybackCameraInfo>() {
        @Override
        public PlaybackCameraInfo createFromParcel(Parcel source) {
            return new PlaybackCameraInfo(source);
        }

        @Override
        public PlaybackCameraInfo[] newArray(int size) {
            return new PlaybackCameraInfo[size];
        }
    };
}
