/*
 * Sends the same kind of notification map as XbjNotify, but with type 1002002 and no menu_key. The
 * map goes to the application singleton's receiveRemoteNotification with false as the first
 * argument.
 */
package hik.business.bbg.appportal.implentry.mine;

import hik.business.bbg.appportal.APPPortalApplication;
import hik.business.bbg.appportal.entry.IMineNotifyEntry;

import java.util.HashMap;
import java.util.Map;

public class MineNotify implements IMineNotifyEntry {

    public MineNotify() {
    }

    @Override
    public void sendUpdateMineNotification() {
        Map<String, String> map = new HashMap<>();
        map.put("module", "b-bbg-appportal");
        map.put("type_id", "1002002");
        APPPortalApplication.getInstance().receiveRemoteNotification(false, map);
    }
}
