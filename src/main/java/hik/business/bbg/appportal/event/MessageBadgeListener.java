package hik.business.bbg.appportal.event;

/**
 * Receives badge updates for a menu key: "clear", "dot" or the text to show.
 */
public interface MessageBadgeListener {
    void onReceiveMessageBadge(String menuKey, String messageBadge);
}
