/*
 * Holds a community's code and name and passes them between Android components as a Parcelable,
 * writing and reading the two strings in the same order.
 */
package hik.business.bbg.cpaphone.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * 功能：小区空间节点
 */
@Keep
public class CommunityItem implements Parcelable {
    private String communityCode;
    private String communityName;

    public String getCommunityCode() {
        return communityCode;
    }

    public void setCommunityCode(String communityCode) {
        this.communityCode = communityCode;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The code is written before the name, and the Parcel constructor must read them in that
        // order or the two values would swap.
        dest.writeString(this.communityCode);
        dest.writeString(this.communityName);
    }

    public CommunityItem() {
    }

    protected CommunityItem(Parcel in) {
        this.communityCode = in.readString();
        this.communityName = in.readString();
    }

    /**
     * The framework uses this creator to rebuild items from a parcel and to allocate typed arrays.
     */
    public static final Parcelable.Creator<CommunityItem> CREATOR = new Parcelable.Creator<CommunityItem>() {
        @Override
        public CommunityItem createFromParcel(Parcel source) {
            return new CommunityItem(source);
        }

        @Override
        public CommunityItem[] newArray(int size) {
            return new CommunityItem[size];
        }
    };
}
