/*
 * Holds a problem's id and name, which have only getters, and a selected flag that callers toggle.
 */
package hik.business.bbg.pephone.bean;

/**
 * A problem recorded against a video task item.
 */
public class VideoTaskProblem {
    private String itemUuid;
    private String itemName;
    private boolean selected;

    public String getItemUuid() {
        return itemUuid;
    }

    public String getItemName() {
        return itemName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** Problems are the same when their uuids are. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Selection and name are ignored, so selected and unselected copies of one problem match;
        // two null uuids also match.
        return o instanceof VideoTaskProblem && java.util.Objects.equals(itemUuid, ((VideoTaskProblem) o).itemUuid);
    }

    @Override
    public int hashCode() {
        // Hashes only itemUuid to stay consistent with equals.
        return java.util.Objects.hashCode(itemUuid);
    }
}
