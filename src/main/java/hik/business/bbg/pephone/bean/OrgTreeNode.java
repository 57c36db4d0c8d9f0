/*
 * Models one node of an organization tree: name, own uuid, parent uuid, an int isEntity value, a
 * path and a path description, plus a list of child nodes of the same type. Because children are
 * OrgTreeNode too, parcelling the root writes and later rebuilds the whole subtree. writeToParcel
 * writes the six scalar fields and then the child list; the Parcel constructor reads them back in
 * the same order. getSubOrg hands out the stored list itself, so callers who change it change the
 * node.
 */
package hik.business.bbg.pephone.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OrgTreeNode implements Parcelable {

    private String orgName;
    private String orgUuid;
    private String parentUuid;
    /**
     * Kept as an int and written with writeInt; the class attaches no meaning to particular
     * values.
     */
    private int isEntity;
    private String pathDes;
    private String  path;

    public String getPathDes() {
        return pathDes;
    }

    public void setPathDes(String pathDes) {
        this.pathDes = pathDes;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Null on a node built with the no-arg constructor until set; after reading from a Parcel it
     * is never null, because the constructor assigns a new ArrayList before filling it.
     */
    private List<OrgTreeNode> subOrg;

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

    public int getIsEntity() {
        return isEntity;
    }

    public void setIsEntity(int isEntity) {
        this.isEntity = isEntity;
    }

    public List<OrgTreeNode> getSubOrg() {
        return subOrg;
    }

    public void setSubOrg(List<OrgTreeNode> subOrg) {
        this.subOrg = subOrg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orgName);
        dest.writeString(this.orgUuid);
        dest.writeString(this.parentUuid);
        dest.writeInt(this.isEntity);
        dest.writeString(this.pathDes);
        dest.writeString(this.path);
        // Each child is Parcelable, so writeList calls the child's own writeToParcel, which writes
        // that child's children in turn; depth of the tree sets the depth of this recursion.
        dest.writeList(this.subOrg);
    }

    public OrgTreeNode() {
    }

    /**
     * Reads strings and the int in the order writeToParcel wrote them; changing one side alone
     * puts values in the wrong fields.
     */
    protected OrgTreeNode(Parcel in) {
        this.orgName = in.readString();
        this.orgUuid = in.readString();
        this.parentUuid = in.readString();
        this.isEntity = in.readInt();
        this.pathDes = in.readString();
        this.path = in.readString();
        this.subOrg = new ArrayList<OrgTreeNode>();
        // The class loader of OrgTreeNode lets readList find the child class by name; readList
        // appends into the list made on the line above.
        in.readList(this.subOrg, OrgTreeNode.class.getClassLoader());
    }

    /**
     * Looked up by Parcel through the exact name CREATOR, and also used when children are rebuilt
     * inside readList.
     */
    public static final Parcelable.Creator<OrgTreeNode> CREATOR = new Parcelable.Creator<OrgTreeNode>() {
        @Override
        public OrgTreeNode createFromParcel(Parcel source) {
            return new OrgTreeNode(source);
        }

        @Override
        public OrgTreeNode[] newArray(int size) {
            return new OrgTreeNode[size];
        }
    };
}
