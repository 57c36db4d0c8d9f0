/*
 * Holds one problem of a patrol item: its identifier, its name and whether the user ticked it. It
 * can be passed between Android components as a Parcelable.
 */
package hik.common.bbg.patrolitems.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A problem under a patrol item; the user ticks the problems found.
 */
public class PatrolProblem implements Parcelable {

    /**
     * Android looks up this field by name to rebuild instances, and it goes through the Parcel
     * constructor below.
     */
    public static final Creator<PatrolProblem> CREATOR = new Creator<PatrolProblem>() {
        @Override
        public PatrolProblem createFromParcel(Parcel source) {
            return new PatrolProblem(source);
        }

        @Override
        public PatrolProblem[] newArray(int size) {
            return new PatrolProblem[size];
        }
    };

    private String uuid;
    private String name;
    private boolean selected;

    public PatrolProblem() {
    }

    /**
     * Fields are read in the order writeToParcel writes them, so a change on one side needs the
     * same change on the other.
     */
    protected PatrolProblem(Parcel in) {
        this.uuid = in.readString();
        this.name = in.readString();
        this.selected = in.readByte() != 0;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeString(this.name);
        // The boolean is written as one byte, 1 for true and 0 for false, and any non-zero byte is
        // read back as true.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }
}
