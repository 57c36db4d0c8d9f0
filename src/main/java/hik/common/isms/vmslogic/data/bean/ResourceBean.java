/*
 * Carries one camera or other resource as listed by the platform: its identity, its place in the
 * tree (parent and region codes, region path name), its device and channel, its decode and
 * transport settings, and its online status and capability text. Only recentThumbPath is
 * transient, so Gson and Java serialization skip it and it has to be filled locally.
 */
package hik.common.isms.vmslogic.data.bean;

import androidx.annotation.Keep;

/**
 * 监控点/资源信息（一页资源列表中的一项）
 */
@Keep
public class ResourceBean {
    /**
     * The key PlaybackWindowPresenter uses to request records; it also prefixes the names of
     * captured pictures and local recordings.
     */
    private String indexCode;
    private String name;
    private String parentIndexCode;
    private String regionIndexCode;
    /**
     * Returned by PlaybackWindowPresenter.getStringData(0x03), as an empty string when null.
     */
    private String decodeTag;
    /**
     * Passed to the record request in PlaybackWindowPresenter; when a window has no ResourceBean,
     * it sends 1 instead.
     */
    private int transType;
    /**
     * Primitive int, so it reads as 0 when absent.
     */
    private int channelNo;
    private String channelType;
    private String cameraType;
    /**
     * Primitive int, so a missing status reads as 0.
     */
    private int status;
    private int isCascade;
    private String resourceType;
    /**
     * Returned by PlaybackWindowPresenter.getStringData(0x02), as an empty string when null.
     */
    private String deviceIndexCode;
    private String regionPathName;
    /**
     * Stored as one string; no parsing into separate capabilities happens here.
     */
    private String capability;
    /** Path of the last picture captured of this camera (local, for the recent list). */
    private transient String recentThumbPath;

    public String getIndexCode() {
        return indexCode;
    }

    public void setIndexCode(String indexCode) {
        this.indexCode = indexCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentIndexCode() {
        return parentIndexCode;
    }

    public void setParentIndexCode(String parentIndexCode) {
        this.parentIndexCode = parentIndexCode;
    }

    public String getRegionIndexCode() {
        return regionIndexCode;
    }

    public void setRegionIndexCode(String regionIndexCode) {
        this.regionIndexCode = regionIndexCode;
    }

    public String getDecodeTag() {
        return decodeTag;
    }

    public void setDecodeTag(String decodeTag) {
        this.decodeTag = decodeTag;
    }

    public int getTransType() {
        return transType;
    }

    public void setTransType(int transType) {
        this.transType = transType;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getCameraType() {
        return cameraType;
    }

    public void setCameraType(String cameraType) {
        this.cameraType = cameraType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsCascade() {
        return isCascade;
    }

    public void setIsCascade(int isCascade) {
        this.isCascade = isCascade;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getDeviceIndexCode() {
        return deviceIndexCode;
    }

    public void setDeviceIndexCode(String deviceIndexCode) {
        this.deviceIndexCode = deviceIndexCode;
    }

    public String getRegionPathName() {
        return regionPathName;
    }

    public void setRegionPathName(String regionPathName) {
        this.regionPathName = regionPathName;
    }

    public String getCapability() {
        return capability;
    }

    public void setCapability(String capability) {
        this.capability = capability;
    }

    public String getRecentThumbPath() {
        return recentThumbPath;
    }

    public void setRecentThumbPath(String recentThumbPath) {
        this.recentThumbPath = recentThumbPath;
    }
}
