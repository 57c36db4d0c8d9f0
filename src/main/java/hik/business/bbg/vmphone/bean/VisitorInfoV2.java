/*
 * Describes one visitor (name, gender, phone, plate, certificate type and number, photo) for an
 * appointment request, and can cross component boundaries as a Parcelable. writeToParcel and the
 * Parcel constructor share one field order, and @Keep keeps the names intact under shrinking.
 */
package hik.business.bbg.vmphone.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class VisitorInfoV2 implements Parcelable {

  private String visitorName;

  /**
   * A primitive int, so a visitor built without setGender reads 0, and that 0 is written to the
   * Parcel like any other value.
   */
  private int gender;

  private String phoneNo;

  private String plateNo;

  /**
   * Boxed Integer so that an unset certificate type stays distinct from every number; that is why
   * this field alone goes through writeValue and readValue.
   */
  private Integer certificateType;

  private String certificateNo;

  private String visitorPhoto;

  public String getVisitorName() {
    return visitorName;
  }

  public void setVisitorName(String visitorName) {
    this.visitorName = visitorName;
  }

  public int getGender() {
    return gender;
  }

  public void setGender(int gender) {
    this.gender = gender;
  }

  public String getPhoneNo() {
    return phoneNo;
  }

  public void setPhoneNo(String phoneNo) {
    this.phoneNo = phoneNo;
  }

  public String getPlateNo() {
    return plateNo;
  }

  public void setPlateNo(String plateNo) {
    this.plateNo = plateNo;
  }

  public Integer getCertificateType() {
    return certificateType;
  }

  public void setCertificateType(Integer certificateType) {
    this.certificateType = certificateType;
  }

  public String getCertificateNo() {
    return certificateNo;
  }

  public void setCertificateNo(String certificateNo) {
    this.certificateNo = certificateNo;
  }

  public String getVisitorPhoto() {
    return visitorPhoto;
  }

  public void setVisitorPhoto(String visitorPhoto) {
    this.visitorPhoto = visitorPhoto;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.visitorName);
    dest.writeInt(this.gender);
    dest.writeString(this.phoneNo);
    dest.writeString(this.plateNo);
    // writeValue tags the value with its type, so a null is written as a null marker; writeInt
    // would instead throw on unboxing a null Integer.
    dest.writeValue(this.certificateType);
    dest.writeString(this.certificateNo);
    dest.writeString(this.visitorPhoto);
  }

  public VisitorInfoV2() {
  }

  protected VisitorInfoV2(Parcel in) {
    this.visitorName = in.readString();
    this.gender = in.readInt();
    this.phoneNo = in.readString();
    this.plateNo = in.readString();
    // readValue returns Object, hence the cast; the result is null whenever a null was written.
    this.certificateType = (Integer) in.readValue(Integer.class.getClassLoader());
    this.certificateNo = in.readString();
    this.visitorPhoto = in.readString();
  }

  public static final Creator<VisitorInfoV2> CREATOR =
      new Creator<VisitorInfoV2>() {
        @Override
        public VisitorInfoV2 createFromParcel(Parcel source) {
          return new VisitorInfoV2(source);
        }

        @Override
        public VisitorInfoV2[] newArray(int size) {
          return new VisitorInfoV2[size];
        }
      };
}
