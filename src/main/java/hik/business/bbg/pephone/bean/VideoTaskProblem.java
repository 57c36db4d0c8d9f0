package hik.business.bbg.pephone.bean;

/**
 * A problem recorded against a video task item.
 */
public class VideoTaskProblem {
    private String itemUuid;
    private String itemName;

    public String getItemUuid() {
        return itemUuid;
    }

    public String getItemName() {
        return itemName;
    }
}
