/*
 * Holds one handling record of a problem: who handled it, when, with what opinion, who was copied,
 * a list of picture URL strings and an int process type, and lets it travel in an Android Parcel.
 * writeToParcel writes the six fields in a fixed order and the Parcel constructor reads them back
 * in exactly that order, so the two must always be edited together. CREATOR is the static entry
 * Android uses to rebuild single objects and arrays from a Parcel.
 */
package hik.business.bbg.pephone.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ImgsProblemRecord implements Parcelable {
    private String ccPersonName;//抄送人
    private String comment;//处理意见
    private String handlePerson;//处理人
    private String handleTime;//处理时间
    /**
     * May be null; writeStringList and createStringArrayList carry a null list through a round
     * trip as null.
     */
    private List<String> pictureUrl;
    /**
     * Plain int code, 0 when never set; this class gives no meaning to its values.
     */
    private int processType;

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

    public List<String> getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(List<String> pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public int getProcessType() {
        return processType;
    }

    public void setProcessType(int processType) {
        this.processType = processType;
    }

    @Override
    public int describeContents() {
        // Zero because nothing written here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is four strings, the list, then the int; the constructor below must read in
        // this same order or values shift into the wrong fields.
        dest.writeString(this.ccPersonName);
        dest.writeString(this.comment);
        dest.writeString(this.handlePerson);
        dest.writeString(this.handleTime);
        dest.writeStringList(this.pictureUrl);
        dest.writeInt(this.processType);
    }

    /**
     * Leaves every reference field null and processType at 0 until the setters are called.
     */
    public ImgsProblemRecord() {
    }

    protected ImgsProblemRecord(Parcel in) {
        this.ccPersonName = in.readString();
        this.comment = in.readString();
        this.handlePerson = in.readString();
        this.handleTime = in.readString();
        // Creates a new ArrayList, so the restored list is an ArrayList whatever List type was
        // written.
        this.pictureUrl = in.createStringArrayList();
        this.processType = in.readInt();
    }

    /**
     * Parcel looks this field up by the exact name CREATOR, so it must stay public, static, final
     * and named so.
     */
    public static final Parcelable.Creator<ImgsProblemRecord> CREATOR = new Parcelable.Creator<ImgsProblemRecord>() {
        @Override
        public ImgsProblemRecord createFromParcel(Parcel source) {
            return new ImgsProblemRecord(source);
        }

        @Override
        public ImgsProblemRecord[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new ImgsProblemRecord[size];
        }
    };
}
