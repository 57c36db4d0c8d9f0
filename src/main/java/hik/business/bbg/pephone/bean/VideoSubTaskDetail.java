/*
 * Holds four int totals for a sub-task, reformItemNum, itemPassNum, itemUnPassNum and totalScore,
 * each read and written directly through getter and setter pairs.
 */
package hik.business.bbg.pephone.bean;

public class VideoSubTaskDetail {
    private int reformItemNum;
    /**
     * The pass and unpass counts are independent, and nothing checks them against totalScore or
     * reformItemNum.
     */
    private int itemPassNum;
    private int itemUnPassNum;
    private int totalScore;

    public int getItemPassNum() {
        return itemPassNum;
    }

    public void setItemPassNum(int itemPassNum) {
        this.itemPassNum = itemPassNum;
    }

    public int getItemUnPassNum() {
        return itemUnPassNum;
    }

    public void setItemUnPassNum(int itemUnPassNum) {
        this.itemUnPassNum = itemUnPassNum;
    }

    public int getReformItemNum() {
        return reformItemNum;
    }

    public void setReformItemNum(int reformItemNum) {
        this.reformItemNum = reformItemNum;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }
}
