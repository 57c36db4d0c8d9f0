/*
 * Builds the body of an appointment request: Gson turns each field into the JSON key named by its
 * @SerializedName, with the visitor's own details nested as VisitorInfoV2 and the access rights
 * nested as VisitorPermissionSet. The same object can be passed through a Parcel. The outer class
 * and the nested set each write and read their fields in one matching order, and hand the nested
 * objects to their own CREATORs. Callers fill it through setters, so appointRecordId and
 * privilegeGroupIds, which have none, stay null unless Gson or a Parcel fills them.
 */
package hik.business.bbg.vmphone.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import hik.business.bbg.vmphone.entry.CommonEnumRecord;

import java.util.List;

public class AppointmentRequest implements Parcelable {

  @SerializedName("appointRecordId")
  private String appointRecordId;

  @SerializedName("receptionistId")
  private String receptionistId;

  @SerializedName("visitStartTime")
  private String visitStartTime;

  @SerializedName("visitEndTime")
  private String visitEndTime;

  @SerializedName("visitPurpose")
  private String visitPurpose;

  @SerializedName("visitorPermissionSet")
  private VisitorPermissionSet visitorPermissionSet;

  /**
   * Starts at 1 for any object built by the public constructor, so a request that never calls
   * setPersonNum still reports one person; the Parcel constructor overwrites it with the written
   * value.
   */
  @SerializedName("personNum")
  private int personNum = 1;

  @SerializedName("visitorInfo")
  private VisitorInfoV2 visitorInfo;

  public AppointmentRequest() {
  }

  public String getReceptionistId() {
    return receptionistId;
  }

  public void setReceptionistId(String receptionistId) {
    this.receptionistId = receptionistId;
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

  public void setVisitPurpose(String visitPurpose) {
    this.visitPurpose = visitPurpose;
  }

  public int getPersonNum() {
    return personNum;
  }

  public void setPersonNum(int personNum) {
    this.personNum = personNum;
  }

  public VisitorInfoV2 getVisitorInfo() {
    return visitorInfo;
  }

  public void setVisitorInfo(VisitorInfoV2 visitorInfo) {
    this.visitorInfo = visitorInfo;
  }

  public void setVisitorPermissionSet(
      VisitorPermissionSet visitorPermissionSet) {
    this.visitorPermissionSet = visitorPermissionSet;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.appointRecordId);
    dest.writeString(this.receptionistId);
    dest.writeString(this.visitStartTime);
    dest.writeString(this.visitEndTime);
    dest.writeString(this.visitPurpose);
    // writeParcelable records the concrete class so that readParcelable can find its CREATOR
    // through the class loader passed in. A null nested object is written as null and read back as
    // null.
    dest.writeParcelable(this.visitorPermissionSet, flags);
    dest.writeInt(this.personNum);
    dest.writeParcelable(this.visitorInfo, flags);
  }

  protected AppointmentRequest(Parcel in) {
    this.appointRecordId = in.readString();
    this.receptionistId = in.readString();
    this.visitStartTime = in.readString();
    this.visitEndTime = in.readString();
    this.visitPurpose = in.readString();
    this.visitorPermissionSet = in.readParcelable(
        VisitorPermissionSet.class.getClassLoader());
    this.personNum = in.readInt();
    this.visitorInfo = in.readParcelable(VisitorInfoV2.class.getClassLoader());
  }

  public static final Creator<AppointmentRequest> CREATOR =
      new Creator<AppointmentRequest>() {
        @Override
        public AppointmentRequest createFromParcel(Parcel source) {
          return new AppointmentRequest(source);
        }

        @Override
        public AppointmentRequest[] newArray(int size) {
          return new AppointmentRequest[size];
        }
      };

  /**
   * 访客权限模块
   */
  public static final class VisitorPermissionSet implements Parcelable {

    @SerializedName("defaultPrivilegeGroupFlag")
    private String defaultPrivilegeGroupFlag;

    @SerializedName("privilegeGroupIds")
    private List<String> privilegeGroupIds;

    @SerializedName("designatedResources")
    private List<CommonEnumRecord> designatedResources;

    public void setDefaultPrivilegeGroupFlag(String defaultPrivilegeGroupFlag) {
      this.defaultPrivilegeGroupFlag = defaultPrivilegeGroupFlag;
    }

    public void setDesignatedResources(
        List<CommonEnumRecord> designatedResources) {
      this.designatedResources = designatedResources;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      // The nested set writes its lists before the flag, unlike the order the fields are declared
      // in. The Parcel constructor below reads in this same order, and it is that pairing, not
      // declaration order, that must be kept.
      dest.writeTypedList(this.designatedResources);
      dest.writeStringList(this.privilegeGroupIds);
      dest.writeString(this.defaultPrivilegeGroupFlag);
    }

    public VisitorPermissionSet() {
    }

    protected VisitorPermissionSet(Parcel in) {
      // createTypedArrayList rebuilds each record through CommonEnumRecord.CREATOR and yields null
      // when writeTypedList was given null, so an unset list comes back as null rather than empty.
      this.designatedResources = in.createTypedArrayList(CommonEnumRecord.CREATOR);
      this.privilegeGroupIds = in.createStringArrayList();
      this.defaultPrivilegeGroupFlag = in.readString();
    }

    public static final Creator<VisitorPermissionSet> CREATOR =
        new Creator<VisitorPermissionSet>() {
          @Override
          public VisitorPermissionSet createFromParcel(Parcel source) {
            return new VisitorPermissionSet(source);
          }

          @Override
          public VisitorPermissionSet[] newArray(int size) {
            return new VisitorPermissionSet[size];
          }
        };
  }
}
