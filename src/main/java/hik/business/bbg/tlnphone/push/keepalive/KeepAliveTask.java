/*
 * Puts the channel service and its kernel service into the foreground under the same notification
 * id. It then takes the kernel service out of the foreground, removes its notification, and stops
 * it. The notification icon is the application icon read from the package info. When that icon is
 * 0, no notification is posted and the kernel service is only stopped.
 */
package hik.business.bbg.tlnphone.push.keepalive;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import hik.business.bbg.tlnphone.push.service.ChannelService;
import hik.common.bbg.tlnphone_net.utils.Logger;

/**
 * 前台Service保活进程
 */
public class KeepAliveTask implements Runnable {

    @Override
    public void run() {
        ChannelService channelService = ChannelService.getInstance();
        try {
            PackageManager packageManager = channelService.getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(channelService.getPackageName(), 0);
            int icon = info.applicationInfo.icon;
            if (icon != 0) {
                showForegroundNotification(channelService, icon);
                // Same id as the call above, so both services are tied to one notification.
                showForegroundNotification(ChannelService.KernelService.getInstance(), icon);  // 绑定通知
                //移除前台服务，并将通知也移除掉
                ChannelService.KernelService.getInstance().stopForeground(true);

            }
            ChannelService.KernelService.getInstance().stopSelf();

        } catch (Throwable ex) {
            // Any failure, such as a missing service instance or a failed package lookup, is only
            // logged at debug level.
            Logger.d("KeepLiveService", "服务保活异常 : " + ex.getMessage());
        }
    }

    /**
     * 设置显示用户前台通知
     *
     * @param context 要置为前台的服务
     * @param iconRid 通知小图标
     */
    @SuppressLint("NewApi")
    private void showForegroundNotification(Service context, int iconRid) {
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(iconRid);
        // startForeground needs a nonzero id; both services use this one.
        context.startForeground(9371, builder.build());  //执行这一步的时候开启了一个前台服务
    }

}
