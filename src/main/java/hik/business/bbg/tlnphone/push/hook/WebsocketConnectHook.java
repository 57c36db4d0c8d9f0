/*
 * Installs reflection-based hooks into the push manager's websocket layer and reports whether its
 * socket is open. The hook reads the protocol object from the manager singleton's field. It swaps
 * that object's receiver callback for a logging wrapper. It then puts a dynamic proxy into the
 * manager's field, and the proxy forwards every call to the original object. The original object
 * is kept in a static field, so the client lookup and connection status only give data after a
 * hook has read it; before that they give null and false. A volatile flag turns repeat calls into
 * no-ops once the swap has succeeded.
 */
package hik.business.bbg.tlnphone.push.hook;

import androidx.annotation.Keep;

import hik.business.bbg.tlnphone.push.hook.invocationHandler.HiMessageWebSocketProtoclHandler;
import hik.business.bbg.tlnphone.push.hook.wrap.WrapHiWebSocketCallBack;
import hik.business.bbg.tlnphone.push.uitls.ReflectUtils;
import hik.common.bbg.tlnphone_net.utils.Logger;
import hik.common.hi.core.function.msg.business.HiMessagePushManager;
import hik.common.hi.core.function.msg.callback.OnHiWebSocketCallback;
import hik.common.hi.core.function.msg.protocol.IHiMessageWebSocketProtocol;
import hik.common.hi.core.server.client.msg.protocol.HiMessageWebsocketProtocol;

import java.net.Socket;

import org.java_websocket.client.WebSocketClient;

/**
 * 监听websocket连接
 */
@Keep
public class WebsocketConnectHook {
    private static final String TAG = "WebsocketConnectHook";

    /**
     * The unproxied protocol object read from the manager; later reflective reads of its client go
     * to this instance, not to the proxy.
     */
    private static HiMessageWebsocketProtocol hiMessageWebsocketProtocol;

    private static final String REFLECT_WEBSOCKET_CONNECT = "mMessageWebSocketProtocol";

    private static final String RECEIVER_CALLBACK = "mReceiverCallback";

    private static final String WEBSOCKET_CLIENT = "mWebSocketClient";

    /**
     * Set only after the proxy is in place, so a failed attempt can be retried by a later call.
     */
    private static volatile boolean hookWebsocket;

    private static volatile boolean hookUmeng;

    /**
     * 代理HiMessagePushManager中的websocket连接类
     */
    public static void hookHiMessageWebSocketProtocol() {
        if (hookWebsocket) {
            return;
        }
        HiMessagePushManager hiMessagePushManager = HiMessagePushManager.getInstance();
        // When this read yields null, nothing is hooked and the flag stays false.
        hiMessageWebsocketProtocol = (HiMessageWebsocketProtocol) ReflectUtils.getObjFeild(hiMessagePushManager, REFLECT_WEBSOCKET_CONNECT);
        if (hiMessageWebsocketProtocol != null) {
            // The callback is wrapped before the proxy is built. If any step throws, the error is
            // only logged and the flag stays false, but a callback wrap done before the failure
            // stays in place.
            try {
                //监听websocket连接成功失败回调
                hookOnHiWebSocketCallback(hiMessageWebsocketProtocol);
                //代理websocket连接
                IHiMessageWebSocketProtocol iHiMessageWebSocketProtocol = HookProxy.proxy(hiMessageWebsocketProtocol, hiMessageWebsocketProtocol.getClass().getInterfaces(), new HiMessageWebSocketProtoclHandler(hiMessageWebsocketProtocol));
                //用代理对象替换 websocket连接类
                ReflectUtils.setObjFeild(hiMessagePushManager, iHiMessageWebSocketProtocol, REFLECT_WEBSOCKET_CONNECT);
                hookWebsocket = true;
            } catch (Throwable ex) {
                Logger.e(TAG, "设置代理异常 : " + ex.getMessage());
            }
        }
    }


    public static void hookHiMessagePushProtocol() {
    }

    //用包装类替换websocket回调
    public static void hookOnHiWebSocketCallback(HiMessageWebsocketProtocol hiMessageWebsocketProtocol) {
        // A null protocol is ignored. The current callback is wrapped even when it is null, since
        // the wrapper checks for null before forwarding.
        if (hiMessageWebsocketProtocol != null) {
            OnHiWebSocketCallback onHiWebSocketCallback = (OnHiWebSocketCallback) ReflectUtils.getObjFeild(hiMessageWebsocketProtocol, RECEIVER_CALLBACK);
            WrapHiWebSocketCallBack wrapHiWebSocketCallBack = new WrapHiWebSocketCallBack(onHiWebSocketCallback);
            ReflectUtils.setObjFeild(hiMessageWebsocketProtocol, wrapHiWebSocketCallBack, RECEIVER_CALLBACK);
        }
    }

    /**
     * 返回websocket连接状态
     *
     * @return true表示连接状态 , false表示断开连接状态
     */
    public static boolean getWebSocketConnectStatus() {
        // The result is true only when a client exists, its socket exists and reports connected,
        // and the client reports open; any missing piece gives false.
        WebSocketClient webSocketClient = getWebSocketClient();
        if (webSocketClient != null) {
            Socket socket = webSocketClient.getSocket();
            if (socket != null) {
                return socket.isConnected() && webSocketClient.isOpen();
            }
        }
        return false;
    }

    public static WebSocketClient getWebSocketClient() {
        if (hiMessageWebsocketProtocol != null) {
            // Reads from the original object, so this stays null until a hook has stored that
            // object.
            return (WebSocketClient) ReflectUtils.getObjFeild(hiMessageWebsocketProtocol, WEBSOCKET_CLIENT);
        }
        return null;
    }


}
