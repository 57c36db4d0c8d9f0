/*
 * Gathers VideoTaskPatrolItem entries under one check item, together with its uuid, name, total
 * count and completed count. The two counts are stored exactly as given. Nothing here derives them
 * from the list or keeps them equal to list.size().
 */
package hik.business.bbg.pephone.bean;

import java.util.List;

public class VideoTaskPatrolGroup {
    private String itemUuid;
    private String itemName;
    private int totalItemNum;
    private int completeItemNum;
    private List<VideoTaskPatrolItem> list;

    public String getItemUuid() {
        return itemUuid;
    }

    public void setItemUuid(String itemUuid) {
        this.itemUuid = itemUuid;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getTotalItemNum() {
        return totalItemNum;
    }

    public void setTotalItemNum(int totalItemNum) {
        this.totalItemNum = totalItemNum;
    }

    public int getCompleteItemNum() {
        return completeItemNum;
    }

    public void setCompleteItemNum(int completeItemNum) {
        this.completeItemNum = completeItemNum;
    }

    public List<VideoTaskPatrolItem> getList() {
        return list;
    }

    public void setList(List<VideoTaskPatrolItem> list) {
        this.list = list;
    }
}
