/*
 * Organization node passed between the tree screens as a Parcelable: id, display name, parent
 * name, a checked flag, list selection state and an opaque payload that is the business data
 * handed back when the node is chosen. Selection lives only in memory; the parcel and copy() carry
 * the remaining fields.
 */
package hik.business.bbg.orgtree.main.a;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 组织节点
 *
 */
public class OrgNode implements Parcelable {
    /**
     * 节点id
     */
    private String id;
    /**
     * 节点名称
     */
    private String name;
    /**
     * 列表中是否被选中
     */
    private boolean selected;
    /**
     * 选中状态
     */
    private boolean checked;
    /**
     * 父节点名称
     */
    private String parentName;
    /**
     * 数据承载对象，表示选中该节点期望返回的业务数据
     */
    private Parcelable payload;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public Parcelable getPayload() {
        return payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Copies every field except selected, so the copy starts unselected; the payload is shared by
     * reference, not duplicated. The list screen uses this to build its "All" entry from the
     * parent node.
     */
    public OrgNode copy() {
        OrgNode node = new OrgNode(payload);
        node.setName(name);
        node.setId(id);
        node.setParentName(parentName);
        node.setChecked(checked);
        return node;
    }

    /**
     * The only public constructor; id, name and the rest are filled in afterwards through setters.
     */
    public OrgNode(Parcelable payload) {
        this.payload = payload;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the reads in the Parcel constructor exactly, or values
        // land in the wrong fields.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.parentName);
        dest.writeParcelable(this.payload, flags);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    protected OrgNode(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.parentName = in.readString();
        // Uses this class's loader to resolve the payload's concrete type when reading it back.
        this.payload = in.readParcelable(OrgNode.class.getClassLoader());
        this.checked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<OrgNode> CREATOR = new Parcelable.Creator<OrgNode>() {
        @Override
        public OrgNode createFromParcel(Parcel source) {
            return new OrgNode(source);
        }

        @Override
        public OrgNode[] newArray(int size) {
            return new OrgNode[size];
        }
    };
}
