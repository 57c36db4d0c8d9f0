/*
 * Holds the eleven fields of a node record, mostly strings such as orgName, orgUuid, parentUuid
 * and path, with isEntity as the only int. It is Parcelable so it can be passed between Android
 * components. The fields are written and read in declaration order, so a new field must go in the
 * same position in both writeToParcel and the Parcel constructor.
 */
package hik.business.bbg.pephone.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RootNode implements Parcelable {
    private String address;
    private String ccUserUuid;
    private String createTime;
    private String handleUserUuid;
    /**
     * isEntity is an int rather than a boolean, so it is parcelled with writeInt and any value,
     * not only 0 or 1, survives the round trip.
     */
    private int isEntity;
    private String modelDataId;
    private String orgName;
    private String orgUuid;
    private String parentUuid;
    private String path;
    private String updateTime;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCcUserUuid() {
        return ccUserUuid;
    }

    public void setCcUserUuid(String ccUserUuid) {
        this.ccUserUuid = ccUserUuid;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getHandleUserUuid() {
        return handleUserUuid;
    }

    public void setHandleUserUuid(String handleUserUuid) {
        this.handleUserUuid = handleUserUuid;
    }

    public int getIsEntity() {
        return isEntity;
    }

    public void setIsEntity(int isEntity) {
        this.isEntity = isEntity;
    }

    public String getModelDataId() {
        return modelDataId;
    }

    public void setModelDataId(String modelDataId) {
        this.modelDataId = modelDataId;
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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * The public no-argument constructor leaves every field null or 0 for filling through setters.
     * The protected Parcel constructor is reached from CREATOR.
     */
    public RootNode() {
    }

    /**
     * Every field is written as a single string or int, with no lists, and a null string passed to
     * writeString reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.address);
        dest.writeString(this.ccUserUuid);
        dest.writeString(this.createTime);
        dest.writeString(this.handleUserUuid);
        dest.writeInt(this.isEntity);
        dest.writeString(this.modelDataId);
        dest.writeString(this.orgName);
        dest.writeString(this.orgUuid);
        dest.writeString(this.parentUuid);
        dest.writeString(this.path);
        dest.writeString(this.updateTime);
    }

    protected RootNode(Parcel in) {
        this.address = in.readString();
        this.ccUserUuid = in.readString();
        this.createTime = in.readString();
        this.handleUserUuid = in.readString();
        this.isEntity = in.readInt();
        this.modelDataId = in.readString();
        this.orgName = in.readString();
        this.orgUuid = in.readString();
        this.parentUuid = in.readString();
        this.path = in.readString();
        this.updateTime = in.readString();
    }

    /**
     * Android finds this static CREATOR by name when unparcelling. createFromParcel delegates to
     * the Parcel constructor, and newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<RootNode> CREATOR = new Parcelable.Creator<RootNode>() {
        @Override
        public RootNode createFromParcel(Parcel source) {
            return new RootNode(source);
        }

        @Override
        public RootNode[] newArray(int size) {
            return new RootNode[size];
        }
    };

    /**
     * Returns 0 because none of the parcelled values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
