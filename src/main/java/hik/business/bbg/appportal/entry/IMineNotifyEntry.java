package hik.business.bbg.appportal.entry;

/**
 * Lets a module ask the mine page to rebuild its rows.
 */
public interface IMineNotifyEntry {
    void sendUpdateMineNotification();
}
