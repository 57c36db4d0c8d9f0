/*
 * Dispatches incoming notifications whose module is b-bbg-appportal to one of two listeners,
 * chosen by type_id, and ignores maps for other modules. Listeners are set through the public
 * fields or the setters. Either listener may be null, and then its notifications are dropped.
 */
package hik.business.bbg.appportal.event;

import hik.business.bbg.appportal.utils.LogUtil;

import java.util.Map;

public class RemoteNotificationManager {

    public MessageBadgeListener badgeListener = null;
    public MessageBadgeListener xbjViewListener = null;

    /**
     * isForeground is not read, and a null map returns before any lookup.
     */
    public void dealRemoteNotification(boolean isForeground, Map<String, String> attributes) {
        if (attributes == null) return;
        if ("b-bbg-appportal".equals(attributes.get("module"))) {
            dealRemotePortalNotification(attributes);
        }
    }

    public void setMessageBadgeListener(MessageBadgeListener listener) {
        this.badgeListener = listener;
    }

    public void setXbjViewListener(MessageBadgeListener listener) {
        LogUtil.d("setXbjViewListener " + listener);
        this.xbjViewListener = listener;
    }

    /**
     * Both type ids pass menu_key and result to their listener. The two checks are separate, but a
     * single type_id can match at most one of them.
     */
    private void dealRemotePortalNotification(Map<String, String> attributes) {
        String typeId = attributes.get("type_id");
        if ("1002000".equals(typeId)) {//badge提醒更新
            if (badgeListener != null) {
                badgeListener.onReceiveMessageBadge(attributes.get("menu_key"), attributes.get("result"));
            }
        }
        if ("1002001".equals(typeId)) {//badge提醒更新
            if (xbjViewListener != null) {
                xbjViewListener.onReceiveMessageBadge(attributes.get("menu_key"), attributes.get("result"));
            }
        }
    }
}
