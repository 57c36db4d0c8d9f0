/*
 * Delivers a message from one component to the components named by clients, through the
 * PushModuleRegistry implementation that HiModuleManager supplies.
 */
package hik.business.bbg.tlnphone.push.uitls;

import hik.bussiness.bbg.tlnphone.push.entry.PushModuleRegistry;
import hik.common.bbg.tlnphone_net.utils.Logger;
import hik.common.hi.framework.manager.HiModuleManager;

public class ModuleCommunicateUtils {
    public static boolean sendComponentMessage(String clientID, String clients, Object message) {
        PushModuleRegistry pushModule =
                HiModuleManager.getInstance().getNewObjectWithInterface(PushModuleRegistry.class);
        Logger.d("ModuleCommunicateUtils",
                "发送组件信息 : 发送组件名 : " + clientID + "接收组件标识 : " + clients + "信息 : " + message);
        // With no implementation available, nothing is sent and false is returned.
        if (pushModule != null) {

            return pushModule.sendMsg(clientID, clients, message);
        }
        return false;
    }
}
