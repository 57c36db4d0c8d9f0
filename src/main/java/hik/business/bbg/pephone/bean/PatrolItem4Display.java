package hik.business.bbg.pephone.bean;

import java.util.List;

/**
 * An evaluated patrol item as detail screens show it: name, score and the problem texts.
 */
public class PatrolItem4Display {
    private String itemName;
    private String score;
    private List<String> itemDetailList;

    public String getItemName() {
        return itemName;
    }

    public String getScore() {
        return score;
    }

    public List<String> getItemDetailList() {
        return itemDetailList;
    }
}
