package hik.business.bbg.pephone.bean;

import java.util.List;

/**
 * An evaluated item of a task detail: item name, score and the names of the chosen problems.
 */
public class TaskDetailProblem {
    private String itemName;
    private int score;
    private List<String> proList;

    public String getItemName() {
        return itemName;
    }

    public int getScore() {
        return score;
    }

    public List<String> getProList() {
        return proList;
    }
}
