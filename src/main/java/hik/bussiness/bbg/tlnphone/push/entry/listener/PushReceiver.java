/*
 * Typed callback that gets a message type and payload and returns a boolean.
 */
package hik.bussiness.bbg.tlnphone.push.entry.listener;

/**
 * 处理推送消息后接收结果的接口
 */
public interface PushReceiver<T> {
    boolean receive(String type, T data);
}
