/*
 * Sends a badge update for one menu key to the b-bbg-appportal module, as a notification map with
 * type_id 1002000.
 */
package hik.bussiness.bbg.tlnphone.utils;

import hik.common.hi.framework.manager.HiModuleManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 发送MENU消息，实现红点处理
 *
 */
public class MenuBadgeUtils {

    /**
     * 给宿主发送MENU消息，数量为"0"时清除
     */
    public static void sendMenuBadge(String menuKey, String count) {
        Map<String, String> menuBadgeMsg = new HashMap<>();
        menuBadgeMsg.put("module", "b-bbg-appportal");
        menuBadgeMsg.put("type_id", "1002000");
        menuBadgeMsg.put("menu_key", menuKey);
        // A count of exactly "0" is sent as clear; any other string, such as 99+ or dot, is sent
        // unchanged as the badge text.
        if(TimeUtils.isSameString("0", count)){
            menuBadgeMsg.put("result", "clear");
        }else{
            menuBadgeMsg.put("result", count);
        }
        HiModuleManager.getInstance().receiveRemoteNotification(false, menuBadgeMsg);
    }
}
