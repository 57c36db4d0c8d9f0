/*
 * No-argument callback that PageStatusLayout calls when its retry text or tips image is tapped.
 */
package hik.bussiness.bbg.tlnphone.eventcenter2;

public interface EventClickListener {


    void onEventClick();

}
