/*
 * Holds one row of a picture patrol list (picture uuid and URL, capture time, camera name and
 * type, evaluation status as text and as an int, and a row number) and lets it travel through an
 * Android Parcel. writeToParcel writes the eight fields in a fixed order and the Parcel
 * constructor reads them back in the same order, so both must change together. CREATOR is how
 * Android rebuilds single objects and arrays.
 */
package hik.business.bbg.pephone.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PicturePatrolListBean implements Parcelable{

    private String pictureUuid;
    private String pictureUrl;
    /**
     * Kept as a string exactly as set; no date parsing happens here.
     */
    private String captureTime;
    private String cameraName;
    private int cameraType;
    private String evaluateStatus;
    /**
     * Independent of the text status above; nothing keeps the two in step.
     */
    private int evaluateStatusInt;
    /**
     * Zero when never set; written and read with writeInt and readInt.
     */
    private int rowNum;

    public String getPictureUuid() {
        return pictureUuid;
    }

    public void setPictureUuid(String pictureUuid) {
        this.pictureUuid = pictureUuid;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getCaptureTime() {
        return captureTime;
    }

    public void setCaptureTime(String captureTime) {
        this.captureTime = captureTime;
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

    public String getEvaluateStatus() {
        return evaluateStatus;
    }

    public void setEvaluateStatus(String evaluateStatus) {
        this.evaluateStatus = evaluateStatus;
    }

    public int getEvaluateStatusInt() {
        return evaluateStatusInt;
    }

    public void setEvaluateStatusInt(int evaluateStatusInt) {
        this.evaluateStatusInt = evaluateStatusInt;
    }

    public int getRowNum() {
        return rowNum;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is four strings, an int, a string, then two ints; a new field must be added at the
        // same spot here and in the constructor.
        dest.writeString(this.pictureUuid);
        dest.writeString(this.pictureUrl);
        dest.writeString(this.captureTime);
        dest.writeString(this.cameraName);
        dest.writeInt(this.cameraType);
        dest.writeString(this.evaluateStatus);
        dest.writeInt(this.evaluateStatusInt);
        dest.writeInt(this.rowNum);
    }

    /**
     * Leaves strings null and ints 0 until the setters are called.
     */
    public PicturePatrolListBean() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; any mismatch puts values into the
     * wrong fields or the wrong types.
     */
    protected PicturePatrolListBean(Parcel in) {
        this.pictureUuid = in.readString();
        this.pictureUrl = in.readString();
        this.captureTime = in.readString();
        this.cameraName = in.readString();
        this.cameraType = in.readInt();
        this.evaluateStatus = in.readString();
        this.evaluateStatusInt = in.readInt();
        this.rowNum = in.readInt();
    }

    /**
     * Parcel finds this by the exact name CREATOR, so it must stay public, static and final.
     */
    public static final Parcelable.Creator<PicturePatrolListBean> CREATOR = new Parcelable.Creator<PicturePatrolListBean>() {
        @Override
        public PicturePatrolListBean createFromParcel(Parcel source) {
            return new PicturePatrolListBean(source);
        }

        @Override
        public PicturePatrolListBean[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new PicturePatrolListBean[size];
        }
    };
}
