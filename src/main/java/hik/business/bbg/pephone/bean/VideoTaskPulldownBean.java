/*
 * Pairs one VideoTaskPatrolGroup with one VideoTaskPatrolItem. Both references start null, and
 * nothing checks that the item is in the group's list.
 */
package hik.business.bbg.pephone.bean;

public class VideoTaskPulldownBean {
    private VideoTaskPatrolGroup group;
    private VideoTaskPatrolItem item;

    public VideoTaskPatrolGroup getGroup() {
        return group;
    }

    public void setGroup(VideoTaskPatrolGroup group) {
        this.group = group;
    }

    public VideoTaskPatrolItem getItem() {
        return item;
    }

    public void setItem(VideoTaskPatrolItem item) {
        this.item = item;
    }
}
