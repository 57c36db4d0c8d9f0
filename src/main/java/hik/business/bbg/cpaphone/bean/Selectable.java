/*
 * Adds one selected flag that list items can carry through a multi-select.
 */
package hik.business.bbg.cpaphone.bean;

/**
 * 功能：可选中的列表项（房屋管理的多选）
 */
public class Selectable {

    /**
     * Starts false, so a new item is unselected until setSelected(true) is called.
     */
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
