/*
 * Holds one patrol item as an id, a name, an integer score, two integer flags and the list of
 * VideoTaskProblem candidates for it. The flags are ints rather than booleans, so values other
 * than 0 and 1 pass through unchecked.
 */
package hik.business.bbg.pephone.bean;

/**
 * One patrol item of a video task scene. isEvaluate 1 = evaluated; isPass 1 = passed, 0 = failed.
 */
public class VideoTaskPatrolItem {
    private String itemUuid;
    private String itemName;
    private int score;
    private int isEvaluate;
    private int isPass;
    private java.util.List<VideoTaskProblem> list;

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

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getIsEvaluate() {
        return isEvaluate;
    }

    public void setIsEvaluate(int isEvaluate) {
        this.isEvaluate = isEvaluate;
    }

    public int getIsPass() {
        return isPass;
    }

    public void setIsPass(int isPass) {
        this.isPass = isPass;
    }

    /** The problems this item can be marked with. */
    public java.util.List<VideoTaskProblem> getList() {
        return list;
    }

    /**
     * Stored by reference; selection state lives on each VideoTaskProblem, so toggling one is seen
     * through getList.
     */
    public void setList(java.util.List<VideoTaskProblem> list) {
        this.list = list;
    }
}
