/*
 * Builds a notification map tagged with the appportal module, type 1002001 and the given business
 * type as menu_key. It passes the map to the application singleton's receiveRemoteNotification
 * with false as the first argument.
 */
package hik.business.bbg.appportal.implentry.assembly;

import hik.business.bbg.appportal.APPPortalApplication;
import hik.business.bbg.appportal.assembly.INotifyEntry;

import java.util.HashMap;
import java.util.Map;

public class XbjNotify implements INotifyEntry {

    @Override
    public void sendUpdateXbjNotification(String businessType) {
        Map<String, String> map = new HashMap<>();
        map.put("module", "b-bbg-appportal");
        map.put("type_id", "1002001");
        map.put("menu_key", businessType);
        APPPortalApplication.getInstance().receiveRemoteNotification(false, map);
    }
}
