/*
 * Builds portal notifications as string maps and hands them to the delegates that HiModuleManager
 * returns for IHiApplicationDelegate, passing false as the first argument each time. Every map
 * carries module set to b-bbg-appportal, a fixed type_id and a result value. Most senders loop
 * over every returned delegate. The QR scan sender notifies only delegates whose full class name
 * is listed in the scan configuration, and sendAllRemoteNotification passes a caller-built map to
 * HiModuleManager itself. No state is kept between calls; each call builds a fresh map and shares
 * that one map among all delegates it notifies.
 */
package hik.business.bbg.appportal.event;

import hik.business.bbg.appportal.config.AssetConfig;
import hik.business.bbg.appportal.utils.LogUtil;
import hik.common.hi.framework.manager.HiModuleManager;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理门户内部事件通知
 *
 */

public class EventManager {

    /**
     * Unlike the other senders, this one also carries login_mode. Both arguments are stored as
     * given, and HashMap accepts null values, so either entry can be null.
     */
    public static void sendLoginRemoteNotification(String result,String loginMode) {
        Map<String, String> pushMsg = new HashMap<>();
        pushMsg.put("module", "b-bbg-appportal");
        pushMsg.put("type_id", "1001000");
        pushMsg.put("result", result);
        pushMsg.put("login_mode", loginMode);
        List<IHiApplicationDelegate> delegates = HiModuleManager.getInstance().getNewObjectsWithInterface(IHiApplicationDelegate.class);
        for (IHiApplicationDelegate iHiApplicationDelegate : delegates) {
            LogUtil.d("----getSimpleName " + iHiApplicationDelegate.getClass().getSimpleName());
            LogUtil.d("----getPackage " + iHiApplicationDelegate.getClass().getPackage());
            // The same map object goes to every delegate in turn, so a delegate that modifies it
            // changes what later delegates receive.
            iHiApplicationDelegate.receiveRemoteNotification(false, pushMsg);
        }
    }

    public static void sendLogoutNotification(String result) {
        Map<String, String> pushMsg = new HashMap<>();
        pushMsg.put("module", "b-bbg-appportal");
        pushMsg.put("type_id", "1001001");
        pushMsg.put("result",result);
        List<IHiApplicationDelegate> delegates = HiModuleManager.getInstance().getNewObjectsWithInterface(IHiApplicationDelegate.class);
        for (IHiApplicationDelegate iHiApplicationDelegate : delegates) {
            LogUtil.d("----getSimpleName " + iHiApplicationDelegate.getClass().getSimpleName());
            LogUtil.d("----getPackage " + iHiApplicationDelegate.getClass().getPackage());
            iHiApplicationDelegate.receiveRemoteNotification(false, pushMsg);
        }
    }

    /**
     * Only delegates named in the scan configuration receive this notification, not all of them.
     */
    public static void sendQrScanRemoteNotification(String result) {
        Map<String, String> pushMsg = new HashMap<>();
        pushMsg.put("module", "b-bbg-appportal");
        pushMsg.put("type_id", "1001002");
        pushMsg.put("result", result);
        // The map is already built here but is dropped when the scan configuration is empty, so no
        // delegate is told of the scan.
        if (AssetConfig.isScanQRCodeEmpty()) {
            return;
        }
        // Entries are compared with each delegate's fully qualified class name from getName(), not
        // with a package. For example, a delegate of class a.b.C is notified only if the list
        // holds exactly "a.b.C".
        List<String> packages = AssetConfig.getConfig().getConfig().getScanQRCode().getModulePackages();
        List<IHiApplicationDelegate> delegates = HiModuleManager.getInstance().getNewObjectsWithInterface(IHiApplicationDelegate.class);
        for (IHiApplicationDelegate iHiApplicationDelegate : delegates) {
            String className = iHiApplicationDelegate.getClass().getName();
            LogUtil.d("----getName " + iHiApplicationDelegate.getClass().getName());
            for (int i = 0; i < packages.size(); i++) {
                if (className.equals(packages.get(i))) {
                    LogUtil.d("SendQR to com ---- " + className);
                    iHiApplicationDelegate.receiveRemoteNotification(false, pushMsg);
                    // Stopping at the first match means a class listed twice is still notified
                    // only once.
                    break;
                }
            }
        }
    }

    /**
     * Takes no argument, so result is always the literal success.
     */
    public static void sendModifyPasswordNotification() {
        Map<String, String> pushMsg = new HashMap<>();
        pushMsg.put("module", "b-bbg-appportal");
        pushMsg.put("type_id", "1001003");
        pushMsg.put("result","success");
        List<IHiApplicationDelegate> delegates = HiModuleManager.getInstance().getNewObjectsWithInterface(IHiApplicationDelegate.class);
        for(IHiApplicationDelegate iHiApplicationDelegate:delegates){
            LogUtil.d("----getSimpleName-> "+iHiApplicationDelegate.getClass().getSimpleName());
            LogUtil.d("----getPackage->  "+iHiApplicationDelegate.getClass().getPackage());
            iHiApplicationDelegate.receiveRemoteNotification(false,pushMsg);
        }
    }

    /**
     * Forwards the caller's map unchanged, so module, type_id and every other key come from the
     * caller. Delivery is left to HiModuleManager rather than to a loop over delegates here.
     */
    public static void sendAllRemoteNotification(Map<String, String> pushMsg) {
        HiModuleManager.getInstance().receiveRemoteNotification(false, pushMsg);
    }

    /**
     * Uses a non-numeric type_id and puts the caller's content under result as-is.
     */
    public static void sendScrollXBJNotification(String content) {
        Map<String, String> pushMsg = new HashMap<>();
        pushMsg.put("module", "b-bbg-appportal");
        pushMsg.put("type_id", "scroll_xbj");
        pushMsg.put("result", content);
        List<IHiApplicationDelegate> delegates = HiModuleManager.getInstance().getNewObjectsWithInterface(IHiApplicationDelegate.class);
        for (IHiApplicationDelegate iHiApplicationDelegate : delegates) {
            LogUtil.d("----getSimpleName " + iHiApplicationDelegate.getClass().getSimpleName());
            LogUtil.d("----getPackage " + iHiApplicationDelegate.getClass().getPackage());
            iHiApplicationDelegate.receiveRemoteNotification(false, pushMsg);
        }
    }

    public static void sendPressBackExitNotification(String result) {
        Map<String, String> pushMsg = new HashMap<>();
        pushMsg.put("module", "b-bbg-appportal");
        pushMsg.put("type_id", "1002003");
        pushMsg.put("result", result);
        List<IHiApplicationDelegate> delegates = HiModuleManager.getInstance().getNewObjectsWithInterface(IHiApplicationDelegate.class);
        for (IHiApplicationDelegate iHiApplicationDelegate : delegates) {
            LogUtil.d("----getSimpleName " + iHiApplicationDelegate.getClass().getSimpleName());
            LogUtil.d("----getPackage " + iHiApplicationDelegate.getClass().getPackage());
            iHiApplicationDelegate.receiveRemoteNotification(false, pushMsg);
        }
    }
}
