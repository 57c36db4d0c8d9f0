package hik.business.bbg.appportal.assembly;

/**
 * Lets a module tell the home page that its widget (menu key businessType) has new data.
 */
public interface INotifyEntry {
    void sendUpdateXbjNotification(String businessType);
}
