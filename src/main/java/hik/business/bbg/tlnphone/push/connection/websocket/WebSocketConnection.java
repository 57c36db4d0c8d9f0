/*
 * Opens the push channel through the HiMessagePushManager instance: it stores the attribute and a
 * callback there and then calls open(). PushManager's UMENG flag is set from the requested type
 * first and updated to the type the manager reports once the push opens. close() closes that same
 * manager instance.
 */
package hik.business.bbg.tlnphone.push.connection.websocket;

import hik.business.bbg.tlnphone.push.connection.PushConnection;
import hik.business.bbg.tlnphone.push.session.PushManager;
import hik.common.bbg.tlnphone_net.utils.Logger;
import hik.common.hi.core.function.msg.business.HiMessagePushManager;
import hik.common.hi.core.function.msg.callback.OnHiMessagePushManagerCallback;
import hik.common.hi.core.function.msg.entity.HiPushAttribute;
import hik.common.hi.core.function.msg.entity.HiPushType;

public class WebSocketConnection implements PushConnection {

    @Override
    public void open(final HiPushAttribute attribute) {
        // The secret key is printed as stars rather than read from the attribute.
        Logger.d("TlnphonePushWebSocket", "连接参数信息 :  deviceToken "
                + attribute.getDeviceToken() + " 连接方式 : "
                + attribute.getPushType() + " Appkey : "
                + attribute.getAppKey() + " SecretKey : ******"
                + " PushUrl : "
                + attribute.getPushUrl());
        PushManager.getInstance().setUmengConnected(attribute.getPushType().equals(HiPushType.UMENG));
        startWebSocket(attribute);
    }

    public void startWebSocket(final HiPushAttribute attribute) {
        try {
            HiMessagePushManager hiMessagePushManager = HiMessagePushManager.getInstance();
            // Attribute and callback are set before open() so that the opened channel uses them.
            hiMessagePushManager.setPushAttribute(attribute);
            hiMessagePushManager.setHiMessagePushManagerCallback(new OnHiMessagePushManagerCallback() {
                @Override
                public void messagePushOpen(HiPushType pushType) {
                    // Types are compared by their string form; a requested UMENG that opens as
                    // WEBSOCKET logs the switch, and the line below then clears the UMENG flag.
                    if (!attribute.getPushType().toString().equals(pushType.toString())) {
                        Logger.d("TlnphonePushWebSocket", "openConnect() messagePushOpen 开启推送成功推送方式发生切换" + attribute.getPushType() + ">>>>>>>>" + pushType.toString());
                    } else {
                        Logger.d("TlnphonePushWebSocket", "openConnect() messagePushOpen 开启推送成功" + pushType.toString());
                    }
                    PushManager.getInstance().setUmengConnected(HiPushType.UMENG.toString().equals(pushType.toString()));
                }

                @Override
                public void messagePushClose() {
                    Logger.d("TlnphonePushWebSocket", "openConnect() messagePushClose 关闭消息推送");
                }
            });
            Logger.d("TlnphonePushWebSocket", hiMessagePushManager.open() ? "开启推送连接成功" : "开启推送连接失败");
        } catch (Throwable e) {
            Logger.e("TlnphonePushWebSocket", "开启推送连接异常 : " + e.getMessage());
        }
    }

    @Override
    public void close() {
        HiMessagePushManager.getInstance().close();
    }

}
