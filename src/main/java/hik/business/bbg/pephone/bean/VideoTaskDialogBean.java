/*
 * Groups a list of VideoTaskPatrolItem entries, a VideoTaskScene and a single VideoTaskPatrolItem.
 * Nothing here requires item to be one of itemList's entries, and all three fields may stay null.
 */
package hik.business.bbg.pephone.bean;

import java.util.List;

public class VideoTaskDialogBean {
    private List<VideoTaskPatrolItem> itemList;
    private VideoTaskScene scene;
    private VideoTaskPatrolItem item;

    public List<VideoTaskPatrolItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<VideoTaskPatrolItem> itemList) {
        this.itemList = itemList;
    }

    public VideoTaskScene getScene() {
        return scene;
    }

    public void setScene(VideoTaskScene scene) {
        this.scene = scene;
    }

    public VideoTaskPatrolItem getItem() {
        return item;
    }

    public void setItem(VideoTaskPatrolItem item) {
        this.item = item;
    }
}
