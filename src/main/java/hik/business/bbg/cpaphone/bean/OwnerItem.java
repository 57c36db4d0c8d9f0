/*
 * Represents one owner row in a list: phone, person ID and name, room path names, unit codes and a
 * room ID. It is a SearchItem for the search UI and a Parcelable so rows can be passed between
 * screens. writeToParcel and the Parcel constructor share one field order.
 */
package hik.business.bbg.cpaphone.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import hik.business.bbg.searchui.SearchItem;

/**
 * 功能：业主列表实体类
 */
@Keep
public class OwnerItem implements Parcelable, SearchItem {
    /**
     * A primitive long, so a missing phone is 0 rather than null. It is parceled with writeLong.
     */
    private long phone;
    private String personId;
    private String personName;
    private String roomPathNames;
    private String unitCodes;
    private String roomId;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    /**
     * Always returns one empty string, whatever the fields hold, so this item contributes no text
     * to search display.
     */
    @Override
    public String[] getDisplayText() {
        return new String[]{""};
    }

    public OwnerItem() {
    }

    public long getPhone() {
        return phone;
    }

    public void setPhone(long phone) {
        this.phone = phone;
    }

    public String getRoomPathNames() {
        return roomPathNames;
    }

    public void setRoomPathNames(String roomPathNames) {
        this.roomPathNames = roomPathNames;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUnitCodes() {
        return unitCodes;
    }

    public void setUnitCodes(String unitCodes) {
        this.unitCodes = unitCodes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The phone goes first as a long, followed by the five strings, and the Parcel constructor
        // reads them in this exact order.
        dest.writeLong(this.phone);
        dest.writeString(this.personId);
        dest.writeString(this.personName);
        dest.writeString(this.roomPathNames);
        dest.writeString(this.unitCodes);
        dest.writeString(this.roomId);
    }

    protected OwnerItem(Parcel in) {
        this.phone = in.readLong();
        this.personId = in.readString();
        this.personName = in.readString();
        this.roomPathNames = in.readString();
        this.unitCodes = in.readString();
        this.roomId = in.readString();
    }

    /**
     * Used by the framework to rebuild owners from a parcel and to allocate typed arrays.
     */
    public static final Parcelable.Creator<OwnerItem> CREATOR = new Parcelable.Creator<OwnerItem>() {
        @Override
        public OwnerItem createFromParcel(Parcel source) {
            return new OwnerItem(source);
        }

        @Override
        public OwnerItem[] newArray(int size) {
            return new OwnerItem[size];
        }
    };
}
