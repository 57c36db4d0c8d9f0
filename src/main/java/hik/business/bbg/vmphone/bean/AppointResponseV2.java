/*
 * Carries one appointment result (visit window, plate, order id, visitor and receptionist,
 * verification code and QR code) as plain string fields, and lets it travel between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor walk the nine fields in the
 * same fixed order, and CREATOR hands the Parcel to that constructor, so the two lists must change
 * together. The class is marked @Keep, so shrinking tools leave its names in place.
 */
package hik.business.bbg.vmphone.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class AppointResponseV2 implements Parcelable {

  private String visitStartTime;

  private String visitEndTime;

  private String plateNo;

  private String orderId;

  private String visitorName;

  private String receptionistId;

  private String receptionistName;

  private String verificationCode;

  private String QRCode;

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

  public String getPlateNo() {
    return plateNo;
  }

  public void setPlateNo(String plateNo) {
    this.plateNo = plateNo;
  }

  public String getOrderId() {
    return orderId;
  }

  public void setOrderId(String orderId) {
    this.orderId = orderId;
  }

  public String getVisitorName() {
    return visitorName;
  }

  public void setVisitorName(String visitorName) {
    this.visitorName = visitorName;
  }

  public String getReceptionistId() {
    return receptionistId;
  }

  public void setReceptionistId(String receptionistId) {
    this.receptionistId = receptionistId;
  }

  public String getReceptionistName() {
    return receptionistName;
  }

  public void setReceptionistName(String receptionistName) {
    this.receptionistName = receptionistName;
  }

  public String getVerificationCode() {
    return verificationCode;
  }

  public void setVerificationCode(String verificationCode) {
    this.verificationCode = verificationCode;
  }

  public String getQRCode() {
    return QRCode;
  }

  public void setQRCode(String QRCode) {
    this.QRCode = QRCode;
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so no content flags are reported.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Strings go out in declaration order; Parcel.writeString accepts null, so unset fields come
    // back as null on the other side.
    dest.writeString(this.visitStartTime);
    dest.writeString(this.visitEndTime);
    dest.writeString(this.plateNo);
    dest.writeString(this.orderId);
    dest.writeString(this.visitorName);
    dest.writeString(this.receptionistId);
    dest.writeString(this.receptionistName);
    dest.writeString(this.verificationCode);
    dest.writeString(this.QRCode);
  }

  public AppointResponseV2() {
  }

  /**
   * Reads back in exactly the order writeToParcel wrote. A Parcel has no field names, so reading
   * out of order would shift every later value into the wrong field.
   */
  protected AppointResponseV2(Parcel in) {
    this.visitStartTime = in.readString();
    this.visitEndTime = in.readString();
    this.plateNo = in.readString();
    this.orderId = in.readString();
    this.visitorName = in.readString();
    this.receptionistId = in.readString();
    this.receptionistName = in.readString();
    this.verificationCode = in.readString();
    this.QRCode = in.readString();
  }

  public static final Creator<AppointResponseV2> CREATOR =
      new Creator<AppointResponseV2>() {
        @Override
        public AppointResponseV2 createFromParcel(Parcel source) {
          return new AppointResponseV2(source);
        }

        @Override
        public AppointResponseV2[] newArray(int size) {
          // Returns an array of null slots of the requested size, as the Parcelable contract
          // expects for typed-array reads.
          return new AppointResponseV2[size];
        }
      };
}
