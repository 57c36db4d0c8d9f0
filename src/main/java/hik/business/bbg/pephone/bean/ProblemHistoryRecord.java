/*
 * Adds three flags to a ProblemRecord, all false until set. The inherited parcel code does not
 * write them, so parcelling drops the flags and the record is rebuilt as a plain ProblemRecord.
 */
package hik.business.bbg.pephone.bean;

public class ProblemHistoryRecord extends ProblemRecord {
    /**
     * 整改操作
     */
    private boolean performed = false;

    /**
     * 上一个流程记录是否已完成
     */
    private boolean lastFinished = false;

    /**
     * 是否显示连接线
     */
    private boolean showLine = false;

    public boolean isShowLine() {
        return showLine;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    public boolean isPerformed() {
        return performed;
    }

    public void setPerformed(boolean performed) {
        this.performed = performed;
    }

    public boolean isLastFinished() {
        return lastFinished;
    }

    public void setLastFinished(boolean lastFinished) {
        this.lastFinished = lastFinished;
    }
}
