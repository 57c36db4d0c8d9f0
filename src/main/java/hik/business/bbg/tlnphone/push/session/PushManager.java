/*
 * Holds the push on/off state and the two stores that PushController waits on. start marks the
 * manager started and calls restoreState. restoreState starts the controller only when the saved
 * push_status flag is true and push is not already enabled. stop clears enabled and resets both
 * stores. shutdown also clears started, stops ChannelService and clears the connect time records.
 * The main-looper handler runs restoreState for any message, so other threads can request a
 * restore on the main thread.
 */
package hik.business.bbg.tlnphone.push.session;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import hik.business.bbg.tlnphone.push.controller.PushController;
import hik.business.bbg.tlnphone.push.executor.PushExecutor;
import hik.business.bbg.tlnphone.push.task.AddressTask;
import hik.business.bbg.tlnphone.push.task.NetworkStatusTask;
import hik.business.bbg.tlnphone.push.service.ChannelService;
import hik.business.bbg.tlnphone.push.uitls.SharedPreferencesUtils;
import hik.business.bbg.tlnphone.push.uitls.ThreadUtils;
import hik.common.bbg.tlnphone_net.utils.Logger;

/**
 * 推送管理类
 */
public class PushManager {

    /**
     * Volatile because the stop task reads it on an executor thread after the caller's thread has
     * changed it.
     */
    private volatile boolean enabled;

    private NetworkStatusTask statusStore;

    private AddressTask messageStore;

    private Handler mainHandler;

    private volatile boolean started = false;

    private volatile boolean umengConnected = false;

    private PushController controller;

    /**
     * Built on the first getInstance. The handler is bound to the main looper whichever thread
     * calls. Only the status store is started here; the address store is started through
     * resetMessageStore.
     */
    private PushManager() {
        statusStore = new NetworkStatusTask();
        messageStore = new AddressTask();

        controller = new PushController();
        mainHandler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                restoreState();
            }
        };
        initStores();
    }

    public static PushManager getInstance() {
        return InstanceHolder.instance;
    }

    public void restoreState() {
        final boolean status = SharedPreferencesUtils.getBoolean("push_status", false);

        Logger.d("HiBASDDPushManager", "推送开启状态 : " + status);
        // Example: with the flag true and enabled false, the controller starts; a repeat call sees
        // enabled true and does nothing, so start runs once per enable.
        if (status && !this.enabled) {
            this.enabled = status;
            controller.start();
        }
    }

    /**
     * Resets the address to "" and the status to 10000 before closing, so later reads see those
     * values. The close runs on the executor, not the caller's thread, and is skipped when
     * restoreState has enabled again by then, so the new connection stays. started stays true, so
     * restoreState can enable again.
     */
    public void stop() {
        enabled = false;
        messageStore.setResult("");
        statusStore.setStatus(Integer.valueOf(10000));
        PushExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (!enabled) {
                    controller.stop();
                }
            }
        });
    }

    public void start() {
        started = true;
        restoreState();
    }

    /**
     * started is cleared before stop, so a ConnectGuard check that runs afterwards skips the
     * reconnect.
     */
    public void shutdown() {
        started = false;
        stop();
        ChannelService.stopService();
        ThreadUtils.clearConnectTimeRecords();
    }

    public boolean isStarted() {
        return started;
    }

    public NetworkStatusTask getStatusStore() {
        return statusStore;
    }

    public AddressTask getMessageStore() {
        return messageStore;
    }

    public void initStores() {
        statusStore.start();
    }

    public void resetMessageStore() {
        messageStore.start();
    }

    public boolean isUmengConnected() {
        return umengConnected;
    }

    public void setUmengConnected(boolean umengConnected) {
        this.umengConnected = umengConnected;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    private static class InstanceHolder {
        private static PushManager instance = new PushManager();
    }
}
