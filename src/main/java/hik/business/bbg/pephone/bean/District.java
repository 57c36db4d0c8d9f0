/*
 * Organization tree node with name, uuid, parent uuid, icon and open/leaf flags. It is Parcelable,
 * so nodes can be passed between Android components.
 */
package hik.business.bbg.pephone.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * isEntity (1 or 0) and leaf both describe leaf status but are stored independently. Setting one
 * does not update the other.
 */
public class District implements Parcelable {

    /**
     * 图标
     */
    private String icon;

    /**
     * 是否叶子节点：1-是，0-否
     */
    private int isEntity;

    /**
     * 是否叶子节点
     */
    private boolean leaf;

    /**
     * 展开状态
     */
    private boolean open;

    /**
     * 名称
     */
    private String orgName;

    /**
     * 组织UUID
     */
    private String orgUuid;

    /**
     * 父节点UUID
     */
    private String parentUuid;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIsEntity() {
        return isEntity;
    }

    public void setIsEntity(int isEntity) {
        this.isEntity = isEntity;
    }

    public boolean isLeaf() {
        return leaf;
    }

    public void setLeaf(boolean leaf) {
        this.leaf = leaf;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        // The open flag is just stored. Nothing in this class expands or collapses anything.
        this.open = open;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgUuid() {
        return orgUuid;
    }

    public void setOrgUuid(String orgUuid) {
        this.orgUuid = orgUuid;
    }

    public String getParentUuid() {
        return parentUuid;
    }

    public void setParentUuid(String parentUuid) {
        this.parentUuid = parentUuid;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the written values.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is icon, isEntity, leaf, open, orgName, orgUuid, parentUuid. The Parcel
        // constructor reads in the same order.
        dest.writeString(this.icon);
        dest.writeInt(this.isEntity);
        // The booleans are written as single bytes, 1 for true and 0 for false.
        dest.writeByte(this.leaf ? (byte) 1 : (byte) 0);
        dest.writeByte(this.open ? (byte) 1 : (byte) 0);
        dest.writeString(this.orgName);
        dest.writeString(this.orgUuid);
        dest.writeString(this.parentUuid);
    }

    public District() {
    }

    protected District(Parcel in) {
        this.icon = in.readString();
        this.isEntity = in.readInt();
        // Any nonzero byte reads back as true, which matches the 1 written for true.
        this.leaf = in.readByte() != 0;
        this.open = in.readByte() != 0;
        this.orgName = in.readString();
        this.orgUuid = in.readString();
        this.parentUuid = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild District instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<District> CREATOR = new Parcelable.Creator<District>() {
        @Override
        public District createFromParcel(Parcel source) {
            return new District(source);
        }

        @Override
        public District[] newArray(int size) {
            return new District[size];
        }
    };
}
