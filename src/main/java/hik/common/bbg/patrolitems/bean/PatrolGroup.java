package hik.common.bbg.patrolitems.bean;

import java.util.List;

/**
 * A group (category) of patrol evaluation items, as the PES evaluate-items endpoints return it.
 */
public class PatrolGroup {

    private String uuid;
    private String name;
    private List<PatrolItem> itemList;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<PatrolItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<PatrolItem> itemList) {
        this.itemList = itemList;
    }
}
