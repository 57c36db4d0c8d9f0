/*
 * Intercepts calls made on the proxied websocket protocol. It logs calls to connect and close,
 * then forwards every call with the same arguments to the original protocol object and returns its
 * result.
 */
package hik.business.bbg.tlnphone.push.hook.invocationHandler;

import androidx.annotation.Keep;

import hik.business.bbg.tlnphone.push.hook.ProxyCallback;
import hik.common.bbg.tlnphone_net.utils.Logger;
import hik.common.hi.core.server.client.msg.protocol.HiMessageWebsocketProtocol;

import java.lang.reflect.Method;

@Keep
public class HiMessageWebSocketProtoclHandler implements ProxyCallback {

    private static final String TAG = "HiMessageWebSocketProto";

    private HiMessageWebsocketProtocol hiMessageWebsocketProtocol;

    private final static String CLOSE = "close";//关闭websocket

    private final static String CONNECT = "connect";//websocket连接


    public HiMessageWebSocketProtoclHandler(HiMessageWebsocketProtocol hiMessageWebsocketProtocol) {
        this.hiMessageWebsocketProtocol = hiMessageWebsocketProtocol;
    }

    @Override
    public Object handle(Object proxy, Method method, Object[] args) throws Throwable {
        // Logging runs before the forward, so a connect or close is recorded even when the real
        // call then throws.
        disposeProxyMethod(method);
        return HookHandler.executeInvoke(hiMessageWebsocketProtocol, method, args);
    }

    /**
     * 处理代理方法
     *
     * @param method 代理方法method
     */
    public void disposeProxyMethod(Method method) {
        //记录websocket的connect与close调用
        if (CONNECT.equals(method.getName())) {
            // Matching is by method name only, so any overload named connect or close is logged.
            Logger.e(TAG, "代理方法 : " + method.getName());
        } else if (CLOSE.equals(method.getName())) {
            Logger.e(TAG, "代理方法 : " + method.getName());
        }
    }
}
