package hik.common.bbg.picktime.view;

import hik.common.bbg.picktime.b.StatPeriod;
import hik.common.bbg.picktime.b.TimeType;

/**
 * Start and end times are passed as strings rather than Date or milliseconds.
 */
public interface OnRangeConfirmListener {

    /**
     * 确认选择回调接口
     * @param timeType      时间类型
     * @param timePeriod    统计周期
     * @param startTime     已选择的开始时间
     * @param endTime       已选择的结束时间
     */
    void onConfirm(TimeType timeType, StatPeriod timePeriod, String startTime, String endTime);
}
