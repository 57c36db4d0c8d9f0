/*
 * Plain holder of an event id and a visibility flag; both can still be changed through setters
 * after posting.
 */
package hik.bussiness.isms.vmsphone.event;

/**
 * Posted when a full-screen page (e.g. playback) covers or uncovers the preview: eventId 4103.
 */
public class FragmentVisibleEvent {
    private int eventId;
    private boolean fragmentVisible;

    /**
     * Takes the flag before the id, the reverse of LicenceLimitEvent's constructor order.
     */
    public FragmentVisibleEvent(boolean fragmentVisible, int eventId) {
        this.fragmentVisible = fragmentVisible;
        this.eventId = eventId;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public boolean isFragmentVisible() {
        return fragmentVisible;
    }

    public void setFragmentVisible(boolean fragmentVisible) {
        this.fragmentVisible = fragmentVisible;
    }
}
