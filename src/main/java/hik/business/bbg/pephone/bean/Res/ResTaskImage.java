/*
 * Holds one page of task images plus a flag saying whether a further page exists, using plain
 * getters and setters with no checks.
 */
package hik.business.bbg.pephone.bean.Res;

import hik.business.bbg.pephone.bean.TaskImageBean;

import java.util.List;

public class ResTaskImage {
    private boolean hasNextPage;
    /**
     * Null until set; the setter keeps the given list reference itself.
     */
    private List<TaskImageBean> pictureList;

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public List<TaskImageBean> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<TaskImageBean> pictureList) {
        this.pictureList = pictureList;
    }
}
