/*
 * Reports visitor analytics events. A caller passes one of the integer labels below together with
 * a success flag, and track looks up the matching category and action in TrackEvent's table. It
 * then logs them with the flag sent as "1" or "0"; labels missing from the table are dropped
 * silently.
 */
package hik.business.bbg.vmphone.tracking;

import hik.business.bbg.publicbiz.analytics.OperationLogReporter;

public class EventTracker {

    public static final int VISITOR_JOIN = 1;

    public static final int VISITOR_BUILD_QR = 2;

    public static final int VISITOR_APPOINT_DETAIL = 3;

    public static final int VISITOR_REGISTER = 4;

    public static final int VISITOR_REGISTER_DETAIL = 5;

    public static final int VISITOR_REGISTER_QR = 6;

    public static void track(int eventLabel, boolean isSuccessful) {
        TrackEvent trackEvent = TrackEvent.events.get(eventLabel);
        if (trackEvent == null) {
            return;
        }
        OperationLogReporter.getInstance().logOperation("visitor", "visitor", "b-bbg-vmphone",
                trackEvent.category, trackEvent.action, String.valueOf(isSuccessful ? 1 : 0));
    }
}
