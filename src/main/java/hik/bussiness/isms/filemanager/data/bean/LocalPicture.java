/*
 * Immutable description of one local capture or recording, passed between screens as a Parcelable.
 * For entries built by LocalFileStore, a video's imagePath is its cover and videoPath the file to
 * play, while a picture has a null videoPath.
 */
package hik.bussiness.isms.filemanager.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 本地的一张抓图或一段录像（录像以它的封面图显示）
 */
public class LocalPicture implements Parcelable {

    /**
     * Parcelled by ordinal, so reordering these constants changes how an earlier parcel reads
     * back.
     */
    public enum ImageType {
        PICTURE,
        VIDEO
    }

    private final String imagePath;
    /**
     * Either a thumbnail file or, when there is none, the full image path.
     */
    private final String thumbnailsPath;
    private final String videoPath;
    private final ImageType type;
    /**
     * Last-modified time in milliseconds, used to sort entries newest first.
     */
    private final long time;

    public LocalPicture(String imagePath, String thumbnailsPath, String videoPath, ImageType type, long time) {
        this.imagePath = imagePath;
        this.thumbnailsPath = thumbnailsPath;
        this.videoPath = videoPath;
        this.type = type;
        this.time = time;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; changing one order without the
     * other mixes up the fields.
     */
    protected LocalPicture(Parcel in) {
        imagePath = in.readString();
        thumbnailsPath = in.readString();
        videoPath = in.readString();
        type = ImageType.values()[in.readInt()];
        time = in.readLong();
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getThumbnailsPath() {
        return thumbnailsPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public ImageType getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imagePath);
        dest.writeString(thumbnailsPath);
        dest.writeString(videoPath);
        // type must be non-null here, since its ordinal is stored as an int; for example, VIDEO is
        // stored as 1.
        dest.writeInt(type.ordinal());
        dest.writeLong(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocalPicture> CREATOR = new Creator<LocalPicture>() {
        @Override
        public LocalPicture createFromParcel(Parcel in) {
            return new LocalPicture(in);
        }

        @Override
        public LocalPicture[] newArray(int size) {
            return new LocalPicture[size];
        }
    };
}
