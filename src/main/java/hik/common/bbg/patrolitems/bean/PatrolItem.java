/*
 * Holds one patrol item (category id, name, id, score, its list of problems and a selection flag)
 * and makes it Parcelable so it can cross component or process boundaries. writeToParcel and the
 * Parcel constructor are a pair: the constructor reads the fields back in exactly the order they
 * were written. Android calls the static CREATOR to rebuild single instances and to size arrays
 * when unparcelling.
 */
package hik.common.bbg.patrolitems.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PatrolItem implements Parcelable {
    public static final Parcelable.Creator<PatrolItem> CREATOR = new Parcelable.Creator<PatrolItem>() {
        @Override
        public PatrolItem createFromParcel(Parcel source) {
            return new PatrolItem(source);
        }

        @Override
        public PatrolItem[] newArray(int size) {
            return new PatrolItem[size];
        }
    };
    private String categoryUuid, name, uuid;
    private int itemScore;
    private List<PatrolProblem> itemList;
    /**
     * UI selection state; it is parcelled too, so a checked item is still checked after being
     * rebuilt from a Parcel.
     */
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getCategoryUuid() {
        return categoryUuid;
    }

    public void setCategoryUuid(String categoryUuid) {
        this.categoryUuid = categoryUuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getItemScore() {
        return itemScore;
    }

    public void setItemScore(int itemScore) {
        this.itemScore = itemScore;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<PatrolProblem> getItemList() {
        return itemList;
    }

    public void setItemList(List<PatrolProblem> itemList) {
        this.itemList = itemList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.categoryUuid);
        dest.writeString(this.name);
        dest.writeString(this.uuid);
        dest.writeInt(this.itemScore);
        dest.writeTypedList(this.itemList);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    public PatrolItem() {
    }

    protected PatrolItem(Parcel in) {
        this.categoryUuid = in.readString();
        this.name = in.readString();
        this.uuid = in.readString();
        this.itemScore = in.readInt();
        // Children are rebuilt through PatrolProblem.CREATOR, the counterpart of writeTypedList in
        // writeToParcel.
        this.itemList = in.createTypedArrayList(PatrolProblem.CREATOR);
        this.selected = in.readByte() != 0;
    }
}
