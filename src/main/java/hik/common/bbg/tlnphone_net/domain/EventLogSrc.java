/*
 * Describes one source of an alarm event as four text fields, each stored and returned as given
 * with no checks, so a field never set stays null; both event classes keep lists of these.
 */
package hik.common.bbg.tlnphone_net.domain;

/**
 * One source of an alarm event: event type, resource and region names.
 */
public class EventLogSrc {
    private String eventTypeName;
    private String eventType;
    private String resName;
    private String regionName;

    public String getEventTypeName() {
        return eventTypeName;
    }

    public void setEventTypeName(String eventTypeName) {
        this.eventTypeName = eventTypeName;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

}
