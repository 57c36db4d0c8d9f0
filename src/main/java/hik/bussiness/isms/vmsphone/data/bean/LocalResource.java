package hik.bussiness.isms.vmsphone.data.bean;

import hik.common.isms.vmslogic.data.bean.ResourceBean;

/**
 * A collected entry: a group made by the user (TYPE_REGION) or a camera (TYPE_CAMERA) in a group;
 * regionIndexCode names the group it is in, ROOT_PARENT for the top.
 */
public class LocalResource {
    public static final String ROOT_PARENT = "root_collect_parent";
    public static final int TYPE_REGION = 0;
    public static final int TYPE_CAMERA = 1;
    private String indexCode;
    private String name;
    private int type;
    private String regionIndexCode;
    private ResourceBean resource;

    public LocalResource(String indexCode, String name, int type, String regionIndexCode, ResourceBean resource) {
        this.indexCode = indexCode;
        this.name = name;
        this.type = type;
        this.regionIndexCode = regionIndexCode;
        this.resource = resource;
    }

    public String getIndexCode() {
        return indexCode;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getRegionIndexCode() {
        return regionIndexCode;
    }

    public ResourceBean getResource() {
        return resource;
    }
}
