/*
 * Callback that AlarmMessageListAdapter calls with the row's event item when the row's content
 * pager is tapped rather than swiped.
 */
package hik.bussiness.bbg.tlnphone.adapter;

import hik.common.bbg.tlnphone_net.domain.EventDetailResponse;

public interface OnAlarmMessageClickListener {
    void onAlarmItemClick(EventDetailResponse.EventDetailList item);
}
