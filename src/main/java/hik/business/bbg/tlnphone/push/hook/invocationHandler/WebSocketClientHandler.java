/*
 * Forwarding handler for a proxied websocket client: each call is logged by method name, then
 * invoked on the wrapped client, and its result is returned.
 */
package hik.business.bbg.tlnphone.push.hook.invocationHandler;

import androidx.annotation.Keep;

import hik.business.bbg.tlnphone.push.hook.ProxyCallback;
import hik.common.bbg.tlnphone_net.utils.Logger;

import java.lang.reflect.Method;

import org.java_websocket.client.WebSocketClient;

@Keep
public class WebSocketClientHandler implements ProxyCallback {

    private static final String TAG = "WebSocketClientHandler";

    private WebSocketClient webSocketClient;

    private final static String CLOSE = "close";//关闭websocket

    public WebSocketClientHandler(WebSocketClient webSocketClient) {
        this.webSocketClient = webSocketClient;

    }

    @Override
    public Object handle(Object proxy, Method method, Object[] args) throws Throwable {
        disposeProxyMethod(method);
        // An exception from the real call arrives wrapped in InvocationTargetException, as
        // Method.invoke reports it.
        return HookHandler.executeInvoke(webSocketClient, method, args);
    }

    private void disposeProxyMethod(Method method) {
        if (CLOSE.equals(method.getName())) {
            Logger.e(TAG, "websocket代理方法 : " + method.getName());
        }
        // Runs for every method, so a close call is logged twice, once by the branch above and
        // once here.
        Logger.e(TAG, "websocket代理方法websocket代理方法 : " + method.getName());
    }
}
