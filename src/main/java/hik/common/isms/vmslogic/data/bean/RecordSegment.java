/*
 * Describes one recorded stretch of video: begin and end as text, an integer record type, and a
 * size held in a long so large values do not overflow an int.
 */
package hik.common.isms.vmslogic.data.bean;

import androidx.annotation.Keep;

/**
 * 录像片段（开始、结束时间为ISO8601字符串）
 */
@Keep
public class RecordSegment {
    private String beginTime;
    private String endTime;
    private int recordType;
    private long size;

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
