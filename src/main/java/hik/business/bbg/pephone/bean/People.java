/*
 * A selectable person with a uuid, a display name and a group, sorted on displayName through the
 * Letter annotation. It is Parcelable, so it can travel in a Bundle or an Intent. writeToParcel
 * and the Parcel constructor must handle the same four strings in the same order, the last being
 * SortModel's sort letters.
 */
package hik.business.bbg.pephone.bean;

import android.os.Parcel;
import android.os.Parcelable;

import hik.business.bbg.pephone.commonlib.widget.lettersidebar.anotation.Letter;
import hik.business.bbg.pephone.commonlib.widget.lettersidebar.entity.SortModel;

/**
 * A person who can be picked as reformer or copy-to receiver, sorted by display name.
 */
public class People extends SortModel implements Parcelable {
    private String userUuid;
    @Letter(isSortField = true)
    private String displayName;
    private String groupName;

    public People() {
    }

    protected People(Parcel in) {
        userUuid = in.readString();
        displayName = in.readString();
        groupName = in.readString();
        // Read last, matching the last write in writeToParcel.
        setSortLetters(in.readString());
    }

    /**
     * Parcelable requires this public static CREATOR; newArray only allocates an empty array of
     * the given size.
     */
    public static final Creator<People> CREATOR = new Creator<People>() {
        @Override
        public People createFromParcel(Parcel in) {
            return new People(in);
        }

        @Override
        public People[] newArray(int size) {
            return new People[size];
        }
    };

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @Override
    public int describeContents() {
        // 0 means none of the written values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userUuid);
        dest.writeString(displayName);
        dest.writeString(groupName);
        dest.writeString(getSortLetters());
    }
}
