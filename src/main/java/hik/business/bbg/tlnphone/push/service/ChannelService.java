/*
 * Runs the push channel as an Android service. On creation it stores a static reference to itself
 * and makes a DelayedTask. The first start command launches a keep-alive, and every start command
 * runs the task. The keep-alive is KernelService, which submits a KeepAliveTask, below Android N,
 * and a JobScheduler job from N onward. onDestroy stops that keep-alive, releases the task and
 * clears the static reference. The static startService and stopService are the entry points; both
 * use the application context from HiModuleManager, and stopping also closes HiMessagePushManager.
 */
package hik.business.bbg.tlnphone.push.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import hik.business.bbg.tlnphone.push.executor.PushExecutor;
import hik.business.bbg.tlnphone.push.keepalive.KeepAliveTask;
import hik.business.bbg.tlnphone.push.task.BaseTask;
import hik.business.bbg.tlnphone.push.task.DelayedTask;
import hik.common.bbg.tlnphone_net.utils.Logger;
import hik.common.hi.core.function.msg.business.HiMessagePushManager;
import hik.common.hi.framework.manager.HiModuleManager;

/**
 * @see KernelService
 */
public class ChannelService extends Service {

    // 当前实例对象
    private static ChannelService instance;

    /**
     * Cleared on the first start command, so repeated start requests to a live instance do not
     * launch the keep-alive again; a newly created instance starts at true.
     */
    private boolean isFirstStart = true;
    // 任务执行帮助
    private BaseTask channelHelper;

    public static ChannelService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Only below API 18 is the service made foreground, with an empty Notification under the
        // fixed id 9371; on newer releases this branch is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                startForeground(9371, new Notification());
            } catch (Throwable e) {
                Logger.d("ChannelService",
                        "开启前台服务异常 : " + e.getMessage());
            }
        }
        // 初始化任务执行实现类
        channelHelper = new DelayedTask();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (isFirstStart) {
            isFirstStart = false;
            startKernelService(HiModuleManager.getInstance().getApplicationContext());
        }
        // 开始执行任务
        if (channelHelper != null) {
            // Runs on every start command, repeated ones included, not only the first.
            channelHelper.start();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                stopForeground(true);
            } catch (Throwable e) {
                Logger.d("ChannelService",
                        "关闭前台服务异常 : " + e.getMessage());
            }
        }

        // The keep-alive is stopped before the task is released, with this service as the context.
        stopKernelService(this);

        if (channelHelper != null) {
            channelHelper.release();
            channelHelper = null;
        }
        // After this, getInstance returns null until the service is created again.
        instance = null;
        super.onDestroy();
    }


    static void startKernelService(Context context) {
        try {
            // This branch must match stopKernelService: below N a started KernelService, from N
            // onward a scheduled job, so the mechanism that was started is the one that gets
            // stopped.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                Intent intent = new Intent(context, KernelService.class);
                intent.setPackage(context.getPackageName());
                context.startService(intent);
            } else {
                // Each call schedules a new job under the next id, with a minimum delay of 1800000
                // ms (half an hour) and any network required.
                JobConnectService.scheduleJob(context);
            }
        } catch (Throwable e) {
            Logger.d("ChannelService", "开启守护服务异常 : " + e.getMessage());
        }
    }

    static void stopKernelService(Context context) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                Intent intent = new Intent(context, KernelService.class);
                intent.setPackage(context.getPackageName());
                context.stopService(intent);
            } else {
                // cancelJob cancels every pending job for JobConnectService, whatever id it was
                // given.
                JobConnectService.cancelJob(context);
            }
        } catch (Throwable e) {
            Logger.d("ChannelService", "关闭守护服务异常 : " + e.getMessage());
        }
    }

    /**
     * 开启推送服务
     */
    public static void startService() {
        // Any Throwable is caught and only logged, so callers never see a failure.
        try {
            Context context = HiModuleManager.getInstance().getApplicationContext();
            Intent tlnphoneService = new Intent(context, ChannelService.class);
            context.startService(tlnphoneService);
        } catch (Throwable e) {
            Logger.d("ChannelService", "开启服务异常 : " + e.getMessage());
        }
    }

    /**
     * 关闭推送服务
     */
    public static void stopService() {
        try {
            Context context = HiModuleManager.getInstance().getApplicationContext();
            Intent tlnphoneService = new Intent(context, ChannelService.class);
            context.stopService(tlnphoneService);
            // HiMessagePushManager is closed straight after the stop request, without waiting for
            // onDestroy.
            HiMessagePushManager.getInstance().close();
        } catch (Throwable e) {
            Logger.d("ChannelService", "关闭服务异常 : " + e.getMessage());
        }
    }

    /**
     * 守护服务
     */
    public static class KernelService extends Service {

        public static KernelService getInstance() {
            return instance;
        }

        private static KernelService instance;

        @Override
        public void onCreate() {
            super.onCreate();
            instance = this;
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            try {
                // Each start command submits one more KeepAliveTask, so repeated starts lead to
                // repeated tasks.
                PushExecutor.getInstance().execute(new KeepAliveTask());
            } catch (Throwable e) {
                Logger.d("KernelService", "开启守护服务异常 :" + e.getMessage());
            }
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public void onDestroy() {
            try {
                stopSelf();
            } catch (Throwable e) {
                Logger.d("KernelService", "关闭守护服务 : " + e.getMessage());
            }
            // After this, getInstance returns null until KernelService is created again.
            instance = null;
            super.onDestroy();
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }
}
