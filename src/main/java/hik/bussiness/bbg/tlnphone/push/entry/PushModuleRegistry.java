/*
 * Contract for module-to-module messages: receivers register under a module name, and sendMsg
 * returns a boolean.
 */
package hik.bussiness.bbg.tlnphone.push.entry;

import hik.bussiness.bbg.tlnphone.push.entry.listener.PushReceiver;

/**
 * 组件间通信
 */
public interface PushModuleRegistry {
    void registerModule(String module, PushReceiver pushReceiver);

    void unRegisterModule(String module);

    boolean sendMsg(String senderModule, String type, Object msg);
}
