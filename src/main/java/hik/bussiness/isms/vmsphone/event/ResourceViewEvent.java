package hik.bussiness.isms.vmsphone.event;

/**
 * Posted by the host menu (eventId 8195) to open the screen of a menu key.
 */
public class ResourceViewEvent {
    private int eventId;
    private String menuKey;

    public ResourceViewEvent(int eventId, String menuKey) {
        this.eventId = eventId;
        this.menuKey = menuKey;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public String getMenuKey() {
        return menuKey;
    }

    public void setMenuKey(String menuKey) {
        this.menuKey = menuKey;
    }
}
