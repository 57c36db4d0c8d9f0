/*
 * Sends an object from one module to another through the PushModuleRegistry implementation
 * obtained from HiModuleManager.
 */
package hik.bussiness.bbg.tlnphone.utils;

import hik.bussiness.bbg.tlnphone.push.entry.PushModuleRegistry;
import hik.common.bbg.tlnphone_net.utils.Logger;
import hik.common.hi.framework.manager.HiModuleManager;

public class ModuleCommunicateUtils {

    public static boolean sendModuleMessage(String sendModuleName, String receiverTag, Object message) {
        PushModuleRegistry pushModuleRegistry = HiModuleManager.getInstance().getNewObjectWithInterface(PushModuleRegistry.class);
        Logger.d("ModuleCommunicateUtils", "发送组件信息 : 发送组件名 : " + sendModuleName + "接收组件标识 : " + receiverTag + "信息 : " + message);
        // Returns false when no registry is found; otherwise it returns sendMsg's result, with
        // receiverTag passed as its type argument.
        return pushModuleRegistry != null && pushModuleRegistry.sendMsg(sendModuleName, receiverTag, message);
    }
}
