package hik.business.bbg.appportal.mine.setting;

/**
 * Placeholder for a push switch row; the settings screen declares it but shows no such row.
 */
public class NotifySetting {
}
