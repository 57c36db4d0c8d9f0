/*
 * Stands in for the protocol's receiver callback. Messages and connect failures are passed on to
 * the callback it replaced, and connect failures are also logged first.
 */
package hik.business.bbg.tlnphone.push.hook.wrap;

import androidx.annotation.Keep;

import hik.common.bbg.tlnphone_net.utils.Logger;
import hik.common.hi.core.function.msg.callback.OnHiWebSocketCallback;

import java.util.Map;

@Keep
public class WrapHiWebSocketCallBack implements OnHiWebSocketCallback {
    private static final String TAG = "WrapHiWebSocketCallBack";
    private OnHiWebSocketCallback onHiWebSocketCallback;

    public WrapHiWebSocketCallBack(OnHiWebSocketCallback onHiWebSocketCallback) {
        this.onHiWebSocketCallback = onHiWebSocketCallback;
    }

    @Override
    public void receivedMessage(Map<String, String> message) {
        // The replaced callback may be null; in that case both events are dropped, after any
        // logging.
        if (onHiWebSocketCallback != null) {
            onHiWebSocketCallback.receivedMessage(message);
        }
    }

    @Override
    public void connectFailed() {
        Logger.e(TAG, "websocket代理关闭");
        //websocket连接失败时回调, 转发给原回调
        if (onHiWebSocketCallback != null) {
            onHiWebSocketCallback.connectFailed();
        }
    }
}
