/*
 * One scene, identified by scenseUuid and scenseName, with its VideoTaskPatrolGroup entries.
 * Despite its name, itemList holds groups, not items, so this bean is the top of the scene, group
 * and item hierarchy.
 */
package hik.business.bbg.pephone.bean;

import java.util.List;

public class VideoTaskScene {
    private String scenseUuid;
    private String scenseName;
    private List<VideoTaskPatrolGroup> itemList;

    public String getScenseName() {
        return scenseName;
    }

    public void setScenseName(String scenseName) {
        this.scenseName = scenseName;
    }

    public String getScenseUuid() {
        return scenseUuid;
    }

    public void setScenseUuid(String scenseUuid) {
        this.scenseUuid = scenseUuid;
    }

    public List<VideoTaskPatrolGroup> getItemList() {
        return itemList;
    }

    public void setItemList(List<VideoTaskPatrolGroup> itemList) {
        this.itemList = itemList;
    }
}
