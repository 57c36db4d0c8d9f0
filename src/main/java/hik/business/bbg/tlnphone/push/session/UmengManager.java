/*
 * Sets up the Umeng push SDK and holds the device token it reports. init reads the key and secret
 * from assets, configures the SDK and calls registerPush. registerPush requests a token and
 * installs a handler that forwards custom messages only when the push_status flag is on and
 * PushManager reports the Umeng route. The token is handed over through a latch: awaitDeviceToken
 * stores the caller's latch and returns the current token, and the registration callback counts
 * that latch down on success or failure.
 */
package hik.business.bbg.tlnphone.push.session;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import hik.business.bbg.tlnphone.push.uitls.DistributeUtils;
import hik.business.bbg.tlnphone.push.uitls.SharedPreferencesUtils;
import hik.common.bbg.tlnphone_net.utils.AssetUtils;
import hik.common.bbg.tlnphone_net.utils.Logger;
import hik.common.hi.framework.manager.HiModuleManager;

import java.util.concurrent.CountDownLatch;

public class UmengManager {

    private volatile String deviceToken;

    private volatile PushAgent pushAgent;

    private volatile CountDownLatch tokenLatch;

    /**
     * Set before any SDK call, so it stays true even if init throws.
     */
    private volatile boolean initialized = false;

    private UmengManager() {
    }

    public static UmengManager getInstance() {
        return InstanceHolder.instance;
    }

    public void init() {
        initialized = true;
        Logger.d("HiBASDDUmengManager", "友盟初始化");
        final Context context = HiModuleManager.getInstance().getApplicationContext();
        String appKey = AssetUtils.getValue(context, "umeng-key");
        String appSecret = AssetUtils.getValue(context, "umeng-secret");
        UMConfigure.init(context, appKey, "Umeng", 1, appSecret);
        registerPush(context);
    }

    public void registerPush(Context context) {
        pushAgent = PushAgent.getInstance(context);
        // Uses the application's package as the resource package name.
        pushAgent.setResourcePackageName(HiModuleManager.getInstance().getApplicationContext().getPackageName());

        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Logger.d("HiBASDDUmengManager", "友盟推送注册成功 deviceToken : " + deviceToken);
                // On failure the token keeps its previous value, which is null if registration
                // never succeeded. The latch is released either way.
                UmengManager.this.deviceToken = deviceToken;
                releaseLatch();
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                Logger.d("HiBASDDUmengManager", "友盟推送注册失败 : " + errCode + "\n" + errDesc);
                releaseLatch();
            }
        });

        final UmengMessageHandler messageHandler = new UmengMessageHandler() {
            /**
             * 自定义消息的回调方法
             * */
            @Override
            public void dealWithCustomMessage(Context context, UMessage msg) {
                //开关是否打开
                boolean pushSwitch = SharedPreferencesUtils.getBoolean("push_status", false);
                Logger.d("HiBASDDUmengManager", "通知与提醒开关状态 : " + pushSwitch);
                Logger.d("HiBASDDUmengManager", "友盟自定义推送消息 : " + msg.custom);
                final boolean umengConnected = PushManager.getInstance().isUmengConnected();

                // Both conditions are needed: with the switch off, or on the websocket route,
                // custom messages are dropped after logging.
                if (pushSwitch && umengConnected) {
                    DistributeUtils.dispatchThirdPartyMessage(msg.custom);
                }
            }

            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                // The default notification handling still runs; only the error-level log is added.
                super.dealWithNotificationMessage(context, msg);
                Logger.e("HiBASDDUmengManager", "wtf");
            }
        };

        pushAgent.setMessageHandler(messageHandler);
    }

    /**
     * Returns at once, possibly null. A caller that then waits on its latch is released by
     * releaseLatch. Only the latest latch is kept, so a later call replaces an earlier one.
     */
    public String awaitDeviceToken(CountDownLatch tokenLatch) {
        this.tokenLatch = tokenLatch;
        return deviceToken;
    }

    /**
     * Clears the stored latch, so a late registration callback no longer counts it down.
     */
    public String getDeviceToken() {
        if (tokenLatch != null) {
            tokenLatch = null;
        }
        return deviceToken;
    }

    /**
     * Nulling the field after countDown means this class counts each stored latch down at most
     * once.
     */
    private void releaseLatch() {
        if (tokenLatch != null) {
            tokenLatch.countDown();
            tokenLatch = null;
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    private static class InstanceHolder {
        private static UmengManager instance = new UmengManager();
    }
}
