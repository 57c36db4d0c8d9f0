/*
 * Plain record bean with getters and setters, filled from JSON and read by the screens. It
 * flattens itself into a Parcel as thirteen strings followed by three ints, and its protected
 * Parcel constructor reads them back in the same order. The Parcel constructor is reached through
 * CREATOR. For the search list it exposes the visitor name and phone as a two-element display
 * array.
 */
package hik.business.bbg.vmphone.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import hik.business.bbg.searchui.SearchItem;

/**
 * One appointment or visit record of the record lists (JSON field names as below), passed between
 * screens as a Parcelable and shown in the visitor search by its name and phone.
 */
@Keep
public class AppointItem implements Parcelable, SearchItem {
  private String visitorName;
  private String visitStartTime;
  private String visitEndTime;
  private String plannedEndTime;
  private String plateNo;
  private String phoneNo;
  private String certificateNo;
  /**
   * The capital-letter name stays as it is, since it matches the JSON key and the
   * getQRCode/setQRCode pair.
   */
  private String QRCode;
  private String visitPurpose;
  private String svrIndexCode;
  private String receptionistName;
  private String receptionistId;
  /**
   * Together with svrIndexCode, this is what a RecordPictureRequest carries.
   */
  private String picUri;
  private int gender;
  /** Certificate type, 111 (identity card) unless the record says otherwise. */
  private int certificateType = 111;
  /**
   * Parcelled as an int like gender and certificateType, so it keeps its value across screens.
   */
  private int visitorStatus;

  /**
   * Leaves the strings null, gender and visitorStatus at 0, and certificateType at 111 until a
   * setter or the JSON fills them.
   */
  public AppointItem() {
  }

  public String getVisitorName() {
    return visitorName;
  }

  public void setVisitorName(String visitorName) {
    this.visitorName = visitorName;
  }

  public String getVisitStartTime() {
    return visitStartTime;
  }

  public void setVisitStartTime(String visitStartTime) {
    this.visitStartTime = visitStartTime;
  }

  public String getVisitEndTime() {
    return visitEndTime;
  }

  public void setVisitEndTime(String visitEndTime) {
    this.visitEndTime = visitEndTime;
  }

  public String getPlannedEndTime() {
    return plannedEndTime;
  }

  public void setPlannedEndTime(String plannedEndTime) {
    this.plannedEndTime = plannedEndTime;
  }

  public String getPlateNo() {
    return plateNo;
  }

  public void setPlateNo(String plateNo) {
    this.plateNo = plateNo;
  }

  public String getPhoneNo() {
    return phoneNo;
  }

  public void setPhoneNo(String phoneNo) {
    this.phoneNo = phoneNo;
  }

  public String getCertificateNo() {
    return certificateNo;
  }

  public void setCertificateNo(String certificateNo) {
    this.certificateNo = certificateNo;
  }

  public String getQRCode() {
    return QRCode;
  }

  public void setQRCode(String QRCode) {
    this.QRCode = QRCode;
  }

  public String getVisitPurpose() {
    return visitPurpose;
  }

  public void setVisitPurpose(String visitPurpose) {
    this.visitPurpose = visitPurpose;
  }

  public String getSvrIndexCode() {
    return svrIndexCode;
  }

  public void setSvrIndexCode(String svrIndexCode) {
    this.svrIndexCode = svrIndexCode;
  }

  public String getReceptionistName() {
    return receptionistName;
  }

  public void setReceptionistName(String receptionistName) {
    this.receptionistName = receptionistName;
  }

  public String getReceptionistId() {
    return receptionistId;
  }

  public void setReceptionistId(String receptionistId) {
    this.receptionistId = receptionistId;
  }

  public String getPicUri() {
    return picUri;
  }

  public void setPicUri(String picUri) {
    this.picUri = picUri;
  }

  public int getGender() {
    return gender;
  }

  public void setGender(int gender) {
    this.gender = gender;
  }

  public int getCertificateType() {
    return certificateType;
  }

  public void setCertificateType(int certificateType) {
    this.certificateType = certificateType;
  }

  public int getVisitorStatus() {
    return visitorStatus;
  }

  public void setVisitorStatus(int visitorStatus) {
    this.visitorStatus = visitorStatus;
  }

  @NonNull
  @Override
  public String[] getDisplayText() {
    // A null name or phone shows as an empty string, so the array always has two non-null entries.
    // For example, name "A" with no phone gives {"A", ""}.
    return new String[]{visitorName == null ? "" : visitorName, phoneNo == null ? "" : phoneNo};
  }

  @Override
  public int describeContents() {
    // Nothing here is a file descriptor, so the content flags are 0.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The write order is a contract with the Parcel constructor: thirteen strings, then gender,
    // certificateType and visitorStatus as ints. Adding, removing or reordering a field here
    // without the same change there shifts every later value into the wrong field.
    dest.writeString(this.visitorName);
    dest.writeString(this.visitStartTime);
    dest.writeString(this.visitEndTime);
    dest.writeString(this.plannedEndTime);
    dest.writeString(this.plateNo);
    dest.writeString(this.phoneNo);
    dest.writeString(this.certificateNo);
    dest.writeString(this.QRCode);
    dest.writeString(this.visitPurpose);
    dest.writeString(this.svrIndexCode);
    dest.writeString(this.receptionistName);
    dest.writeString(this.receptionistId);
    dest.writeString(this.picUri);
    dest.writeInt(this.gender);
    dest.writeInt(this.certificateType);
    dest.writeInt(this.visitorStatus);
  }

  /**
   * Reads in exactly the order writeToParcel wrote. The field initializer sets certificateType to
   * 111 first, but the parcelled value then overwrites it, so a non-default type survives the
   * trip.
   */
  protected AppointItem(Parcel in) {
    this.visitorName = in.readString();
    this.visitStartTime = in.readString();
    this.visitEndTime = in.readString();
    this.plannedEndTime = in.readString();
    this.plateNo = in.readString();
    this.phoneNo = in.readString();
    this.certificateNo = in.readString();
    this.QRCode = in.readString();
    this.visitPurpose = in.readString();
    this.svrIndexCode = in.readString();
    this.receptionistName = in.readString();
    this.receptionistId = in.readString();
    this.picUri = in.readString();
    this.gender = in.readInt();
    this.certificateType = in.readInt();
    this.visitorStatus = in.readInt();
  }

  /**
   * Android's Parcel code looks up this static field by name to rebuild items. createFromParcel
   * delegates to the Parcel constructor, and newArray only allocates an empty typed array.
   */
  public static final Creator<AppointItem> CREATOR = new Creator<AppointItem>() {
    @Override
    public AppointItem createFromParcel(Parcel source) {
      return new AppointItem(source);
    }

    @Override
    public AppointItem[] newArray(int size) {
      return new AppointItem[size];
    }
  };
}
