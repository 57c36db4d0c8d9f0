/*
 * PlaybackWindowPresenter builds this for a whole day, from midnight to one second before the next
 * midnight, and keeps it in LiveData. seekTime marks where playback begins within that span.
 */
package hik.common.isms.vmslogic.data.bean;

import androidx.annotation.Keep;

/**
 * 录像查询条件（回放窗口用）: 存储位置与起止时间(ms)
 */
@Keep
public class RecordQueryCondition {
    /**
     * PlaybackPresenterImpl parses it from a string; an empty or non-digit string becomes 0.
     */
    private int recordStyle;
    private long startTime;
    private long endTime;
    private long seekTime;

    public int getRecordStyle() {
        return recordStyle;
    }

    public void setRecordStyle(int recordStyle) {
        this.recordStyle = recordStyle;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getSeekTime() {
        return seekTime;
    }

    public void setSeekTime(long seekTime) {
        this.seekTime = seekTime;
    }
}
