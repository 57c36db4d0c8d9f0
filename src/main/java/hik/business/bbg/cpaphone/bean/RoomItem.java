/*
 * Holds one room record of a person, with check-in and expiry times, audit status, relation type,
 * room location and an optional renewal audit, and moves it between Android components as a
 * Parcelable. The Parcel stores values by position and not by name. So writeToParcel and the
 * Parcel constructor must keep the same field order with matching write and read calls. CREATOR
 * rebuilds instances through that constructor. The @Keep annotation stops code shrinking from
 * removing or renaming the class, so reflective mapping by field name still works.
 */
package hik.business.bbg.cpaphone.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class RoomItem extends Selectable implements Parcelable {
    private String checkInTime;
    private String checkPersonId;
    private String checkPersonName;
    private String checkResult;
    /**
     * RoomDisplayUtils reads this as 0 pending, 1 passed and 2 not passed. Any other value gives
     * an empty label and no icon.
     */
    private int checkStatus;
    private String expireTime;
    /**
     * Kept as a nullable Integer so that a missing value differs from 0. RoomDisplayUtils treats
     * null like more than 15 days left, which shows as passed rather than due soon.
     */
    private Integer leftExpireDays;
    private String name;
    private String personId;
    /**
     * RoomDisplayUtils maps 0 to owner, 1 to tenant, 2 to property and 3 to 7 to relatives. Only 1
     * turns on the expiry-days checks, and 0 shows no status at all.
     */
    private int relatedType;
    private String roomCode;
    private String roomName;
    private String roomPath;
    private String roomPathName;
    private RenewDto renewDto; //续期审核的内容
    private String communityCode;

    public String getCheckInTime() {
        return checkInTime;
    }

    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    public String getCheckPersonId() {
        return checkPersonId;
    }

    public void setCheckPersonId(String checkPersonId) {
        this.checkPersonId = checkPersonId;
    }

    public String getCheckPersonName() {
        return checkPersonName;
    }

    public void setCheckPersonName(String checkPersonName) {
        this.checkPersonName = checkPersonName;
    }

    public String getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public Integer getLeftExpireDays() {
        return leftExpireDays;
    }

    public void setLeftExpireDays(Integer leftExpireDays) {
        this.leftExpireDays = leftExpireDays;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public int getRelatedType() {
        return relatedType;
    }

    public void setRelatedType(int relatedType) {
        this.relatedType = relatedType;
    }

    public String getRoomCode() {
        return roomCode;
    }

    public void setRoomCode(String roomCode) {
        this.roomCode = roomCode;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomPath() {
        return roomPath;
    }

    public void setRoomPath(String roomPath) {
        this.roomPath = roomPath;
    }

    public String getRoomPathName() {
        return roomPathName;
    }

    public void setRoomPathName(String roomPathName) {
        this.roomPathName = roomPathName;
    }

    public RenewDto getRenewDto() {
        return renewDto;
    }

    public void setRenewDto(RenewDto renewDto) {
        this.renewDto = renewDto;
    }

    public String getCommunityCode() {
        return communityCode;
    }

    public void setCommunityCode(String communityCode) {
        this.communityCode = communityCode;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here must be matched by the read at the same position in the Parcel
        // constructor. Adding a field in only one place shifts every later value.
        dest.writeString(this.checkInTime);
        dest.writeString(this.checkPersonId);
        dest.writeString(this.checkPersonName);
        dest.writeString(this.checkResult);
        dest.writeInt(this.checkStatus);
        dest.writeString(this.expireTime);
        // writeValue stores a type tag before the number, so a null leftExpireDays survives the
        // round trip. A plain writeInt could not carry null.
        dest.writeValue(this.leftExpireDays);
        dest.writeString(this.name);
        dest.writeString(this.personId);
        dest.writeInt(this.relatedType);
        dest.writeString(this.roomCode);
        dest.writeString(this.roomName);
        dest.writeString(this.roomPath);
        dest.writeString(this.roomPathName);
        // writeParcelable also records the class name, so a null renewDto comes back as null. The
        // reader needs RenewDto's class loader to rebuild it.
        dest.writeParcelable(this.renewDto, flags);
        dest.writeString(this.communityCode);
    }

    /**
     * Leaves every String and Integer field null and every int field 0, for callers that fill the
     * item through its setters.
     */
    public RoomItem() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote. leftExpireDays is read with readValue and
     * cast, so it may be null.
     */
    protected RoomItem(Parcel in) {
        this.checkInTime = in.readString();
        this.checkPersonId = in.readString();
        this.checkPersonName = in.readString();
        this.checkResult = in.readString();
        this.checkStatus = in.readInt();
        this.expireTime = in.readString();
        this.leftExpireDays = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.personId = in.readString();
        this.relatedType = in.readInt();
        this.roomCode = in.readString();
        this.roomName = in.readString();
        this.roomPath = in.readString();
        this.roomPathName = in.readString();
        this.renewDto = in.readParcelable(RenewDto.class.getClassLoader());
        this.communityCode = in.readString();
    }

    /**
     * The Android framework looks up this static field by name to rebuild RoomItem objects and
     * arrays from a Parcel.
     */
    public static final Parcelable.Creator<RoomItem> CREATOR = new Parcelable.Creator<RoomItem>() {
        @Override
        public RoomItem createFromParcel(Parcel source) {
            return new RoomItem(source);
        }

        @Override
        public RoomItem[] newArray(int size) {
            return new RoomItem[size];
        }
    };
}
