/*
 * Holds one region node as delivered by the server, with code, parent code, path and room fields,
 * and carries it between Android components as a Parcelable. Its region name feeds the search
 * display text, and the index bar reads and writes a sort letter on it. Parceling writes the
 * nullable wrapper fields with writeValue and the strings with writeString, in one fixed order
 * that the Parcel constructor reads back in the same order.
 */
package hik.business.bbg.cpaphone.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import hik.business.bbg.cpaphone.views.indexbar.Indexable;
import hik.business.bbg.searchui.SearchItem;

/**
 * 功能：区域节点
 */
@Keep
public class AreaNode implements Parcelable, Indexable, SearchItem, Cloneable {
    private String createTime;
    private Integer disOrder;
    private String indexCode;
    private Long managerPhone;
    private String parentIndexCode;
    private String regionAddr;
    private Integer regionArea;
    private String regionId;
    private String regionManager;
    private String regionName;
    private String regionPath;
    private Integer regionType;
    private String remark;
    private String roomPath;
    private String roomPathName;
    private Integer roomStatus;
    private String updateTime;
    /**
     * Set through setSortLetter by index-bar sorting, not from the server fields. It is not
     * included in writeToParcel, so a node rebuilt from a parcel starts with a null sort letter.
     */
    private String sortLetter;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Integer getDisOrder() {
        return disOrder;
    }

    public void setDisOrder(Integer disOrder) {
        this.disOrder = disOrder;
    }

    public String getIndexCode() {
        return indexCode;
    }

    public void setIndexCode(String indexCode) {
        this.indexCode = indexCode;
    }

    public Long getManagerPhone() {
        return managerPhone;
    }

    public void setManagerPhone(Long managerPhone) {
        this.managerPhone = managerPhone;
    }

    public String getParentIndexCode() {
        return parentIndexCode;
    }

    public void setParentIndexCode(String parentIndexCode) {
        this.parentIndexCode = parentIndexCode;
    }

    public String getRegionAddr() {
        return regionAddr;
    }

    public void setRegionAddr(String regionAddr) {
        this.regionAddr = regionAddr;
    }

    public Integer getRegionArea() {
        return regionArea;
    }

    /**
     * Takes a primitive int, so a null area can only come from the default state or from a parcel
     * that carried null.
     */
    public void setRegionArea(int regionArea) {
        this.regionArea = regionArea;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getRegionManager() {
        return regionManager;
    }

    public void setRegionManager(String regionManager) {
        this.regionManager = regionManager;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getRegionPath() {
        return regionPath;
    }

    public void setRegionPath(String regionPath) {
        this.regionPath = regionPath;
    }

    public Integer getRegionType() {
        return regionType;
    }

    public void setRegionType(Integer regionType) {
        this.regionType = regionType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public Integer getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(Integer roomStatus) {
        this.roomStatus = roomStatus;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns a shallow copy from Object.clone. Every field is a String or a boxed number, which
     * are immutable, so the copy can be changed through its setters without touching the original.
     * The catch branch cannot run because the class implements Cloneable.
     */
    @Override
    public AreaNode clone() {
        try {
            return (AreaNode) super.clone();
        } catch (CloneNotSupportedException e) {
            return this;
        }
    }

    /**
     * Search matches against a single entry, the region name, with null replaced by an empty
     * string so callers never get a null element.
     */
    @Override
    public String[] getDisplayText() {
        return new String[]{regionName == null ? "" : regionName};
    }

    @Override
    public String getSortLetter() {
        return sortLetter;
    }

    @Override
    public void setSortLetter(String letter) {
        this.sortLetter = letter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format, and the Parcel constructor must read each field in exactly
     * this sequence, so a new field has to be appended at the same position in both places.
     * writeValue is used for Integer and Long because it records a type tag and so keeps null,
     * which writeInt or writeLong could not.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.createTime);
        dest.writeValue(this.disOrder);
        dest.writeString(this.indexCode);
        dest.writeValue(this.managerPhone);
        dest.writeString(this.parentIndexCode);
        dest.writeString(this.regionAddr);
        dest.writeValue(this.regionArea);
        dest.writeString(this.regionId);
        dest.writeString(this.regionManager);
        dest.writeString(this.regionName);
        dest.writeString(this.regionPath);
        dest.writeValue(this.regionType);
        dest.writeString(this.remark);
        dest.writeString(this.roomPath);
        dest.writeString(this.roomPathName);
        dest.writeValue(this.roomStatus);
        dest.writeString(this.updateTime);
    }

    public AreaNode() {
    }

    /**
     * Mirrors writeToParcel field by field. readValue with the boxed type's class loader returns
     * the stored Integer or Long, or null when null was written.
     */
    protected AreaNode(Parcel in) {
        this.createTime = in.readString();
        this.disOrder = (Integer) in.readValue(Integer.class.getClassLoader());
        this.indexCode = in.readString();
        this.managerPhone = (Long) in.readValue(Long.class.getClassLoader());
        this.parentIndexCode = in.readString();
        this.regionAddr = in.readString();
        this.regionArea = (Integer) in.readValue(Integer.class.getClassLoader());
        this.regionId = in.readString();
        this.regionManager = in.readString();
        this.regionName = in.readString();
        this.regionPath = in.readString();
        this.regionType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.remark = in.readString();
        this.roomPath = in.readString();
        this.roomPathName = in.readString();
        this.roomStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.updateTime = in.readString();
    }

    /**
     * Required by the Parcelable contract: the framework calls createFromParcel to rebuild nodes
     * and newArray to size arrays of them.
     */
    public static final Parcelable.Creator<AreaNode> CREATOR = new Parcelable.Creator<AreaNode>() {
        @Override
        public AreaNode createFromParcel(Parcel source) {
            return new AreaNode(source);
        }

        @Override
        public AreaNode[] newArray(int size) {
            return new AreaNode[size];
        }
    };
}
