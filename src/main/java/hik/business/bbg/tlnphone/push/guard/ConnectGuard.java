/*
 * A one-shot check that reconnects only on the websocket route. When Umeng is not connected and
 * PushManager has been started, it hooks the websocket protocol, reads the connection status and
 * calls ThreadUtils.reconnect if that status is false. On the Umeng route, or after shutdown has
 * cleared started, it only logs.
 */
package hik.business.bbg.tlnphone.push.guard;

import hik.business.bbg.tlnphone.push.hook.WebsocketConnectHook;
import hik.business.bbg.tlnphone.push.session.PushManager;
import hik.business.bbg.tlnphone.push.uitls.ThreadUtils;
import hik.common.bbg.tlnphone_net.utils.Logger;

/**
 * 推送服务器连接监测
 */

public class ConnectGuard implements Runnable {

    public void checkConnection() {
        boolean isUmengConnected = PushManager.getInstance().isUmengConnected();
        // The log says websocket whenever Umeng is not connected, even if no connection has been
        // opened yet.
        Logger.d("ConnectGuard", "推送连接状态 : " + (isUmengConnected ? "友盟连接" : "websocket连接"));
        boolean isStarted = PushManager.getInstance().isStarted();
        //只检测websocket连接是否存活
        if (!isUmengConnected && isStarted) {
            //检测连接状态，断了重连
            WebsocketConnectHook.hookHiMessageWebSocketProtocol();
            boolean connectStatus = WebsocketConnectHook.getWebSocketConnectStatus();

            Logger.d("ConnectGuard", "websocket连接状态  : " + connectStatus);

            if (!connectStatus) {
                Logger.d("ConnectGuard", "重新连接 : " + connectStatus);
                ThreadUtils.reconnect();
            }
        }
    }
    @Override
    public void run() {
        checkConnection();
    }
}
