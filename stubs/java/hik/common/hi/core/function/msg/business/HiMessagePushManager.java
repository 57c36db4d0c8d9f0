// Stand-in for the closed hi-core SDK's push manager. open() connects the websocket named by the push
// attribute's pushUrl (the MPS address from the service look-up), registers with the client token and the
// component sets, and hands every push to the modules through HiModuleManager.receiveRemoteNotification.
// The Umeng way is not available here (nothing is pushed through Umeng), so it opens the websocket too.
// The private field mMessageWebSocketProtocol is read and replaced by reflection.
package hik.common.hi.core.function.msg.business;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import hik.common.hi.core.function.msg.callback.OnHiMessagePushManagerCallback;
import hik.common.hi.core.function.msg.callback.OnHiWebSocketCallback;
import hik.common.hi.core.function.msg.entity.HiPushAttribute;
import hik.common.hi.core.function.msg.entity.HiPushType;
import hik.common.hi.core.function.msg.protocol.IHiMessageWebSocketProtocol;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.core.server.client.msg.protocol.HiMessageWebsocketProtocol;
import hik.common.hi.framework.manager.HiModuleManager;

public class HiMessagePushManager {
    private static final HiMessagePushManager INSTANCE = new HiMessagePushManager();

    private HiPushAttribute mPushAttribute;
    private OnHiMessagePushManagerCallback mCallback;
    private IHiMessageWebSocketProtocol mMessageWebSocketProtocol;

    private HiMessagePushManager() {
        mMessageWebSocketProtocol = new HiMessageWebsocketProtocol(new OnHiWebSocketCallback() {
            @Override
            public void receivedMessage(Map<String, String> message) {
                HiModuleManager.getInstance().receiveRemoteNotification(true, message);
            }

            @Override
            public void connectFailed() {
                OnHiMessagePushManagerCallback callback = mCallback;
                if (callback != null) {
                    callback.messagePushClose();
                }
            }
        });
    }

    public static HiMessagePushManager getInstance() {
        return INSTANCE;
    }

    public void setPushAttribute(HiPushAttribute attribute) {
        this.mPushAttribute = attribute;
    }

    public void setHiMessagePushManagerCallback(OnHiMessagePushManagerCallback callback) {
        this.mCallback = callback;
    }

    /** False without a push URL or a signed-in account. */
    public boolean open() {
        HiPushAttribute attribute = mPushAttribute;
        HiCoreServerClient core = HiCoreServerClient.getInstance();
        HiAccount account = core.getAccountInfo();
        if (attribute == null || attribute.getPushUrl() == null || account == null) {
            return false;
        }
        Map<String, Object> registration = new HashMap<>();
        registration.put("type", 1);
        registration.put("token", core.requestClientToken(false, false));
        registration.put("user", account.getUserIndexCode());
        registration.put("componentSet", core.getComponentSets());
        registration.put("deviceToken", attribute.getDeviceToken());
        boolean ok = mMessageWebSocketProtocol.connect(attribute.getPushUrl(), new Gson().toJson(registration));
        OnHiMessagePushManagerCallback callback = mCallback;
        if (ok && callback != null) {
            callback.messagePushOpen(HiPushType.WEBSOCKET);
        }
        return ok;
    }

    public void close() {
        mMessageWebSocketProtocol.close();
        OnHiMessagePushManagerCallback callback = mCallback;
        if (callback != null) {
            callback.messagePushClose();
        }
    }
}
