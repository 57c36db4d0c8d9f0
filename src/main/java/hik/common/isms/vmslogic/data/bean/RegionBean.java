/*
 * Describes one node of a region tree: its own index code, its parent's code that links it upward,
 * a region path string and two flags about children. The fields are plain and mutable, so the
 * class does not enforce the tree's shape.
 */
package hik.common.isms.vmslogic.data.bean;

import androidx.annotation.Keep;

/**
 * 区域
 */
@Keep
public class RegionBean {
    private String indexCode;
    private String name;
    private String parentIndexCode;
    /**
     * leaf and hasChild are separate fields, and nothing in this class keeps them opposite to each
     * other.
     */
    private boolean leaf;
    private boolean hasChild;
    /**
     * Kept as the string given; this class neither builds nor parses it.
     */
    private String regionPath;
    /** 1 for a region of a cascaded (lower) platform. */
    private int isCascade;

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

    public boolean isLeaf() {
        return leaf;
    }

    public void setLeaf(boolean leaf) {
        this.leaf = leaf;
    }

    public boolean isHasChild() {
        return hasChild;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public String getRegionPath() {
        return regionPath;
    }

    public void setRegionPath(String regionPath) {
        this.regionPath = regionPath;
    }

    public int getIsCascade() {
        return isCascade;
    }

    public void setIsCascade(int isCascade) {
        this.isCascade = isCascade;
    }
}
