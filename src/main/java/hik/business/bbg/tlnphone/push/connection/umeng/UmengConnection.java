/*
 * Tries to obtain a device token and writes it, with the package name as app id, into the push
 * attribute, or switches the attribute to WEBSOCKET when no token arrives. In both cases it then
 * opens a new WebSocketConnection with that attribute. The delegate field keeps that connection so
 * close() can close and forget it.
 */
package hik.business.bbg.tlnphone.push.connection.umeng;

import android.text.TextUtils;

import hik.business.bbg.tlnphone.push.callback.TokenCallback;
import hik.business.bbg.tlnphone.push.connection.PushConnection;
import hik.business.bbg.tlnphone.push.connection.websocket.WebSocketConnection;
import hik.business.bbg.tlnphone.push.session.UmengManager;
import hik.business.bbg.tlnphone.push.uitls.CountDownLatchUtils2;
import hik.business.bbg.tlnphone.push.uitls.PackageNameUtils;
import hik.common.bbg.tlnphone_net.utils.Logger;
import hik.common.hi.core.function.msg.entity.HiPushAttribute;
import hik.common.hi.core.function.msg.entity.HiPushType;

import java.util.concurrent.CountDownLatch;

public class UmengConnection implements PushConnection {

    private PushConnection delegate;

    @Override
    public void open(HiPushAttribute attribute) {
        String deviceToken = fetchToken();
        if (TextUtils.isEmpty(deviceToken)) {
            //使用webSocket长链接
            attribute.setPushType(HiPushType.WEBSOCKET);
            Logger.d("TlnphonePushUmeng", "友盟推送初始化失败，修改连接方式");
        } else {
            attribute.setDeviceToken(deviceToken);
            //载入友盟AppID
            attribute.setAppId(PackageNameUtils.getPackageName());
        }
        Logger.d("TlnphonePushUmeng", "连接参数信息 : " + attribute.toString());
        useWebSocket(attribute);
    }

    private String fetchToken() {
        final UmengManager manager = UmengManager.getInstance();
        // Waits longer, 10 instead of 5, when the manager has no token cached yet.
        int timeOut = TextUtils.isEmpty(manager.getDeviceToken()) ? 10 : 5;
        CountDownLatchUtils2.awaitWithTimeout(timeOut, new TokenCallback() {
            @Override
            public String getToken(CountDownLatch countDownLatch) {
                // Initializes only when needed, so repeated opens do not init the manager again.
                if (!manager.isInitialized()) {
                    manager.init();
                }
                return manager.awaitDeviceToken(countDownLatch);
            }

            @Override
            public void onTimeout() {
            }
        });
        // The result is read from the manager after the wait, not from the callback, so after a
        // timeout it is whatever token the manager holds, possibly empty.
        return manager.getDeviceToken();
    }

    public void useWebSocket(HiPushAttribute attribute) {
        delegate = new WebSocketConnection();
        delegate.open(attribute);
    }

    @Override
    public void close() {
        disconnect();
    }

    private void disconnect() {
        closeDelegate();
    }

    private void closeDelegate() {
        if (delegate != null) {
            delegate.close();
        }
        // Clearing the field makes a second close() do nothing.
        delegate = null;
    }
}
