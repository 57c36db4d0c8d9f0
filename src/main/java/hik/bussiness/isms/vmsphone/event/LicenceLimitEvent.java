package hik.bussiness.isms.vmsphone.event;

/**
 * Posted with eventId 4102 when the platform refuses a play for the licence limit (error 467459); show tells whether to show the limit view.
 */
public class LicenceLimitEvent {
    private int eventId;
    private boolean show;

    public LicenceLimitEvent(int eventId, boolean show) {
        this.eventId = eventId;
        this.show = show;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
