/*
 * Holds a fixed lookup table that maps each EventTracker label to its analytics category and
 * action text, built once in the static block. The constructor is private, so the six entries
 * created there are the only instances, and EventTracker reads their package-private fields
 * directly.
 */
package hik.business.bbg.vmphone.tracking;

import android.util.SparseArray;

public class TrackEvent {
    static final SparseArray<TrackEvent> events;

    static {
        events = new SparseArray<>();
        events.put(EventTracker.VISITOR_JOIN, new TrackEvent("访客预约", "创建访客预约单"));
        events.put(EventTracker.VISITOR_BUILD_QR, new TrackEvent("访客预约", "生成访客二维码"));
        events.put(EventTracker.VISITOR_APPOINT_DETAIL, new TrackEvent("访客预约", "查看访客预约单"));
        events.put(EventTracker.VISITOR_REGISTER, new TrackEvent("访客登记", "创建访客登记单"));
        events.put(EventTracker.VISITOR_REGISTER_DETAIL, new TrackEvent("访客登记", "查看访客登记详情"));
        events.put(EventTracker.VISITOR_REGISTER_QR, new TrackEvent("访客登记", "查看访客登记单二维码通行证"));
    }

    String category;
    String action;

    private TrackEvent(String category, String action) {
        this.category = category;
        this.action = action;
    }
}
