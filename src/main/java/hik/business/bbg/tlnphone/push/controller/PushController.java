/*
 * Connects and disconnects the push channel. start queues a task on the shared executor that waits
 * on the address store through CountDownLatchUtils2. Once an address is known, connectToPushServer
 * waits on the status store and picks the route: Umeng when the status is 10002, otherwise
 * websocket. The Umeng route falls back to websocket when the asset credentials are missing. The
 * chosen connection and its attribute are kept in fields that stop closes and clears, so stop only
 * affects the connection opened last.
 */
package hik.business.bbg.tlnphone.push.controller;

import android.content.Context;
import android.text.TextUtils;

import hik.business.bbg.tlnphone.push.callback.TokenCallback;
import hik.business.bbg.tlnphone.push.connection.PushConnection;
import hik.business.bbg.tlnphone.push.connection.umeng.UmengConnection;
import hik.business.bbg.tlnphone.push.connection.websocket.WebSocketConnection;
import hik.business.bbg.tlnphone.push.domain.NetWorkStatus;
import hik.business.bbg.tlnphone.push.executor.PushExecutor;
import hik.business.bbg.tlnphone.push.guard.ConnectGuard;
import hik.business.bbg.tlnphone.push.task.BaseTask;
import hik.business.bbg.tlnphone.push.service.ChannelService;
import hik.business.bbg.tlnphone.push.session.PushManager;
import hik.business.bbg.tlnphone.push.uitls.CountDownLatchUtils2;
import hik.business.bbg.tlnphone.push.uitls.PackageNameUtils;
import hik.business.bbg.tlnphone.push.uitls.ThreadUtils;
import hik.common.bbg.tlnphone_net.utils.AssetUtils;
import hik.common.bbg.tlnphone_net.utils.Logger;
import hik.common.hi.core.function.msg.entity.HiPushAttribute;
import hik.common.hi.core.function.msg.entity.HiPushType;
import hik.common.hi.framework.manager.HiModuleManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 负责连接和断开推送服务
 */
public class PushController {
    /**
     * Set only by connectUmeng or connectWebsocket, and set back to null by stop.
     */
    private PushConnection connection;
    /**
     * The attribute passed to the last open call, holding the push URL and, for Umeng, the key and
     * secret.
     */
    private HiPushAttribute attribute;
    /**
     * Each call queues another connect task and another one-shot guard check, because schedule
     * runs the ConnectGuard once rather than periodically.
     */
    public void start() {
        //连接推送服务
        PushExecutor.getInstance().execute(createStartTask());
        //60秒后检查一次推送是否断开
        PushExecutor.getInstance().schedule(new ConnectGuard(), 60, TimeUnit.SECONDS);
        // Runs on the caller's thread right after the two submissions and does not wait for either
        // of them.
        ChannelService.startService();
    }

    /**
     * Waits on the address store, then reads the address again through getResult() inside onTimeout
     * rather than using getToken's return value. An empty or null address triggers a reconnect
     * instead of a connection attempt.
     */
    private Runnable createStartTask() {
        return new Runnable() {
            public void run() {
                final BaseTask addressTask = PushManager.getInstance().getMessageStore();
                // The 60 is passed as the timeout, and getToken hands the helper's latch to the
                // address task's await.
                CountDownLatchUtils2.awaitWithTimeout(60, new TokenCallback() {
                    public String getToken(CountDownLatch countDownLatch) {
                        return (String) addressTask.await(countDownLatch);
                    }

                    public void onTimeout() {
                        final String address = (String) addressTask.getResult();
                        Logger.d("HiBASDDPushController", "mps服务地址 : " + address);
                        if (TextUtils.isEmpty(address)) {
                            //mps服务寻址失败，重试
                            ThreadUtils.reconnect();
                            Logger.e("HiBASDDPushController", "mps服务寻址失败");
                        } else {
                            connectToPushServer(address);
                        }
                    }
                });
            }
        };
    }

    /**
     * A second call finds connection null and only clears the field again.
     */
    public void stop() {
        if (connection != null){
            connection.close();
        }
        connection = null;
    }

    /**
     * getToken maps the PING status to an empty string and any other status to its decimal text.
     * The route is then chosen from getResult(), which must return a non-null Integer, because
     * unboxing null throws.
     */
    public void connectToPushServer(final String pushUrl){
        final BaseTask statusTask = PushManager.getInstance().getStatusStore();
        CountDownLatchUtils2.awaitWithTimeout(10, new TokenCallback() {
            public String getToken(CountDownLatch countDownLatch) {
                // The cast unboxes the awaited value, so a null status throws here as well.
                int status  = (Integer) statusTask.await(countDownLatch);
                return status == NetWorkStatus.PING.intValue() ? "" : String.valueOf(status);
            }

            public void onTimeout() {
                // Only status 10002 selects Umeng; any other value, for example the 10000 that
                // PushManager.stop writes, selects websocket.
                boolean useUmengConnection = 10002 == (Integer) statusTask.getResult();


                Logger.d("HiBASDDPushController", useUmengConnection ? "外网下友盟推送连接" : "内网下websocket连接");
                connectByRoute(useUmengConnection, pushUrl);
            }
        });
    }

    /**
     * Calling this directly skips both store waits, so the caller must supply the address and the
     * route.
     */
    public void connectByRoute(boolean useUmengConnection, String pushUrl) {
        if (useUmengConnection) {
            connectUmeng(pushUrl);
        } else {
            connectWebsocket(pushUrl);
        }
    }

    /**
     * When the credentials are missing, this falls back to websocket with the same URL, so one of
     * the two routes is always opened.
     */
    public void connectUmeng(final String pushUrl) {
        final String[] umengKeyAndSecret = getUmengCredentials();

        // Only element 0, the key, is logged. It logs null when the credentials are missing.
        Logger.i("HiBASDDPushController", "友盟配置信息 : " + (umengKeyAndSecret == null ? null : umengKeyAndSecret[0]));
        if (umengKeyAndSecret == null) {
            Logger.e("HiBASDDPushController", "获取友盟配置信息失败");
            connectWebsocket(pushUrl);
        } else {
            // The attribute gets the key and secret first, then the push URL and the package name
            // as app id, all before open reads it.
            attribute = buildAttribute(true, umengKeyAndSecret);
            attribute.setPushUrl(pushUrl);
            attribute.setAppId(PackageNameUtils.getPackageName());
            connection = new UmengConnection();
            connection.open(attribute);
        }

    }

    /**
     * Returns null if either asset value is null or empty, otherwise {key, secret} in that order,
     * which buildAttribute relies on.
     */
    public String[] getUmengCredentials() {
        final Context context = HiModuleManager.getInstance().getApplicationContext();
        String umengKey = AssetUtils.getValue(context, "umeng-key");
        String umengSecret = AssetUtils.getValue(context, "umeng-secret");
        if (TextUtils.isEmpty(umengKey) || TextUtils.isEmpty(umengSecret)) {
            return null;
        }
        return new String[]{umengKey,umengSecret};
    }

    /**
     * Key and secret are copied only for the Umeng type and only when exactly two values are
     * given. connectWebsocket passes none, so its attribute carries just the type and URL.
     */
    private HiPushAttribute buildAttribute(boolean useUmengConnection, String ... values) {
        HiPushAttribute attr = new HiPushAttribute();
        attr.setPushType(useUmengConnection ? HiPushType.UMENG : HiPushType.WEBSOCKET);
        if (useUmengConnection && values != null && values.length == 2) {
            attr.setAppKey(values[0]);
            attr.setSecretKey(values[1]);
        }

        return attr;
    }

    /**
     * Also reached as the fallback from connectUmeng. It replaces both fields before opening.
     */
    public void connectWebsocket(String pushUrl) {
        Logger.i("HiBASDDPushController", "websocketConnect");
        attribute = buildAttribute(false);
        attribute.setPushUrl(pushUrl);
        connection = new WebSocketConnection();
        connection.open(attribute);
    }
}
