/*
 * Posts system notifications for push messages and handles taps on them. Each posting method
 * creates the "待办消息" channel, wraps its click data in a broadcast PendingIntent for one of the
 * nested receivers, and posts under slot requestCode % 5. So at most five of these notifications
 * show at once, and a sixth replaces the slot used five posts earlier. The receivers turn click
 * data back into a module message through ModuleCommunicateUtils or, for alarms, into an activity
 * launch. The shared icon is resolved once, when the class loads.
 */
package hik.business.bbg.tlnphone.push.uitls;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;

import hik.business.bbg.tlnphone.push.domain.ListBean;
import hik.common.bbg.tlnphone_net.domain.EventDetailResponse;
import hik.common.bbg.tlnphone_net.domain.NotificationEntity;
import hik.common.bbg.tlnphone_net.utils.AssetUtils;
import hik.common.bbg.tlnphone_net.utils.Logger;
import hik.common.hi.framework.manager.HiModuleManager;

import java.util.HashMap;
import java.util.Map;

public class NotificationUtils {
    /**
     * Resource id of the small icon used by every notification posted here.
     */
    private static int notifyIcon;

    static {
        // Runs once at class load. The icon comes from the "notify_icon" asset value, looked up as
        // a mipmap in the host package. The application icon is used if that lookup throws or
        // finds no resource.
        String drawableName =
                AssetUtils.getValue(HiModuleManager.getInstance().getApplicationContext(),
                        "notify_icon");
        // getIdentifier returns 0 for an unknown name, and that case falls back to the application
        // icon below.
        try {
            notifyIcon = HiModuleManager.getInstance()
                    .getApplicationContext()
                    .getResources()
                    .getIdentifier(drawableName, "mipmap",
                            HiModuleManager.getInstance()
                                    .getApplicationContext()
                                    .getPackageName());
            if (notifyIcon == 0) {
                notifyIcon = HiModuleManager.getInstance()
                        .getApplicationContext()
                        .getApplicationInfo()
                        .icon;
            }
        } catch (Exception e) {
            notifyIcon = HiModuleManager.getInstance()
                    .getApplicationContext()
                    .getApplicationInfo()
                    .icon;
        }
    }

    /**
     * Shared counter. Its value before increment is the PendingIntent request code, and its
     * remainder modulo 5 is the notification id. For example, value 7 gives request code 7 and
     * slot 2, then becomes 8.
     */
    static volatile long requestCode = 0;

    /**
     * msgTitleX and msgDetailX are the visible title and text. The remaining values ride in the
     * click intent and are rebuilt into a ListBean by NotifyClickReceiver.
     */
    public static void sendNotification(String msgTitleX, String msgDetailX, String id,
            String moduleID, String msgStatus, String moduleIDnew, String msgTitle,
            String msgDetail, String msgCreateTime, String extendNoShow) {
        Context mContext = HiModuleManager.getInstance().getApplicationContext();
        String CHANNEL_ONE_ID = "待办消息";

        //创建通道
        createChannel(mContext);
        //设置广播的intent，用于监听点击事件
        Intent clickIntent = new Intent(mContext, NotifyClickReceiver.class);
        clickIntent.putExtra("eventId", id);
        clickIntent.putExtra("status", msgStatus);
        clickIntent.putExtra("clients", moduleID);
        clickIntent.putExtra("moduleId", moduleIDnew);
        // Null extras are left out, and the receiver then leaves the matching ListBean fields
        // unset.
        if (msgTitle != null) {
            clickIntent.putExtra("msgTitle", msgTitle);
        }
        if (msgDetail != null) {
            clickIntent.putExtra("msgDetail", msgDetail);
        }
        if (msgCreateTime != null) {
            clickIntent.putExtra("msgCreateTime", msgCreateTime);
        }
        if (extendNoShow != null) {
            clickIntent.putExtra("extendNoShow", extendNoShow);
        }
        // Because the request code differs per notification, each tap carries its own extras.
        // FLAG_UPDATE_CURRENT would otherwise overwrite the extras of an earlier matching
        // PendingIntent.
        PendingIntent clickPI =
                PendingIntent.getBroadcast(mContext, (int) requestCode, clickIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        //获取通知管理器
        NotificationManager mNotificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // The channel id matches the one createChannel registers, and it is ignored below Android
        // 8.0.
        Notification notification = createBuilder(mContext).setContentTitle(msgTitleX)
                .setContentText(msgDetailX)
                //设置状态栏内的小图标
                .setSmallIcon(notifyIcon).setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(clickPI).setOngoing(false)
                .setChannelId(CHANNEL_ONE_ID).build();

        // FLAG_AUTO_CANCEL is set again on the built notification, removing it once tapped, as
        // setAutoCancel already does.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // The remainder is taken before the cast, so the slot stays within 0 to 4.
        mNotificationManager.notify((int) (requestCode++ % 5), notification);
    }

    /**
     * Posts a notification whose tap returns the full JSON map to the clients module, and returns
     * the slot id it used so the caller can record it.
     */
    public static int sendAllDataNotification(String msgTitleX, String msgDetailX,
            String moduleID, String data) {
        Context mContext = HiModuleManager.getInstance().getApplicationContext();
        String CHANNEL_ONE_ID = "待办消息";

        //创建通道
        createChannel(mContext);
        //设置广播的intent，用于监听点击事件
        Intent clickIntent = new Intent(mContext, NotifyAllDataClickReceiver.class);

        // The map travels as a JSON string, so the receiver hands it on without parsing.
        clickIntent.putExtra("map", data);
        clickIntent.putExtra("clients", moduleID);

        PendingIntent clickPI =
                PendingIntent.getBroadcast(mContext, (int) requestCode, clickIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        //获取通知管理器
        NotificationManager mNotificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = createBuilder(mContext).setContentTitle(msgTitleX)
                .setContentText(msgDetailX)
                //设置状态栏内的小图标
                .setSmallIcon(notifyIcon).setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(clickPI).setOngoing(false)
                .setChannelId(CHANNEL_ONE_ID).build();

        // The id is read before the counter moves on; for example, counter 12 gives slot 2 and
        // leaves 13.
        int notificationId = (int) (requestCode++ % 5);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        mNotificationManager.notify(notificationId, notification);
        return notificationId;
    }

    /**
     * From Android 8.0 the builder is bound to the "待办消息" channel, while earlier versions use the
     * channel-less constructor.
     */
    public static NotificationCompat.Builder createBuilder(Context mContext) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {    //构建NotificationCompat
            return new NotificationCompat.Builder(mContext, "待办消息");
        } else {
            return new NotificationCompat.Builder(mContext);
        }
    }

    public static void createChannel(Context mContext) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) // 判适Android 8.0系统版本
        {
            // Creating a channel whose id already exists does not duplicate it, so calling this
            // before each notification is allowed.
            NotificationChannel channel =
                    new NotificationChannel("待办消息", "待办消息", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager =
                    (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * Rebuilds the message from the extras put by sendNotification and sends it to the clients
     * module. Only a successful send passes the message id to HiModuleManager as
     * jump_normalmessageId.
     */
    public static class NotifyClickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                //获取 intent 里面的bundle 对象
                String id = intent.getStringExtra("eventId");
                String clients = intent.getStringExtra("clients");
                String msgStatus = intent.getStringExtra("status");
                String moduleId = intent.getStringExtra("moduleId");

                String msgTitle = intent.getStringExtra("msgTitle");
                String msgDetail = intent.getStringExtra("msgDetail");
                String msgCreateTime = intent.getStringExtra("msgCreateTime");
                String extendNoShow = intent.getStringExtra("extendNoShow");
                ListBean item = new ListBean();
                item.setMsgId(id);
                item.setModuleId(moduleId);
                item.setMsgStatus(msgStatus);
                item.setMsgCreateTime(msgCreateTime);
                if (msgTitle != null) {
                    item.setMsgTitle(msgTitle);
                }
                if (msgDetail != null) {
                    item.setMsgDetail(msgDetail);
                }
                if (extendNoShow != null) {
                    item.setExtendNoShow(extendNoShow);
                }
                // This is false when no PushModuleRegistry implementation is available, and then
                // no jump is requested.
                boolean sendSuccess =
                        ModuleCommunicateUtils.sendComponentMessage("tlnphone", clients, item);

                if (sendSuccess) {
                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("jump_normalmessageId", item.getMsgId());
                    HiModuleManager.getInstance().receiveRemoteNotification(false, hashMap);
                }
            } catch (Throwable anError) {
                Logger.e("NotificationUtils", "通知栏数据解析异常 : " + anError.getMessage());
            }
        }
    }

    /**
     * Passes the JSON map stored by sendAllDataNotification, unparsed, to the clients module,
     * without checking the send result.
     */
    public static class NotifyAllDataClickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                ModuleCommunicateUtils.sendComponentMessage("tlnphone",
                        intent.getStringExtra("clients"), intent.getStringExtra("map"));
            } catch (Throwable anError) {
                Logger.e("NotificationUtils", "通知栏数据解析异常 : " + anError.getMessage());
            }
        }
    }

    /**
     * Turns the JSON of a push map into an alarm item: stopTime, eventName, eventId and happenTime
     * become endTime, eventTypeName, id and startTime. Any exception, including bad JSON, is
     * logged and no notification is posted.
     */
    public static void sendAlarmNotification(String title, String data) {
        try {
            Gson gson = new Gson();
            // Gson fills only the entity fields whose names match keys in the map, and the others
            // keep their defaults.
            NotificationEntity entity = gson.fromJson(data, NotificationEntity.class);

            EventDetailResponse.EventDetailList item =
                    new EventDetailResponse.EventDetailList();
            item.setEndTime(entity.getStopTime());
            item.setEventTypeName(entity.getEventName());
            item.setId(entity.getEventId());
            item.setStartTime(entity.getHappenTime());
            String itemString = gson.toJson(item);

            Context mContext = HiModuleManager.getInstance().getApplicationContext();
            String CHANNEL_ONE_ID = "待办消息";
            createChannel(mContext);

            Intent clickIntent = new Intent(mContext, Alarm2NotifyClickReceiver.class);
            clickIntent.putExtra("alarmmessage_item", itemString);
            PendingIntent clickPI =
                    PendingIntent.getBroadcast(mContext, (int) requestCode, clickIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager mNotificationManager =
                    (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

            Notification notification = createBuilder(mContext).setContentTitle(title)
                    .setContentText(entity.getEventName())
                    .setSmallIcon(notifyIcon)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentIntent(clickPI).setOngoing(false)
                    .setChannelId(CHANNEL_ONE_ID).build();

            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            mNotificationManager.notify((int) (requestCode++ % 5), notification);
        } catch (Exception e) {
            Logger.e("NotificationUtils", "通知: " + e.getMessage());
        }
    }

    /**
     * Opens the alarm detail activity by class name, passing the item JSON. FLAG_ACTIVITY_NEW_TASK
     * is needed because the start comes from the application context rather than an activity.
     */
    public static class Alarm2NotifyClickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String item = intent.getStringExtra("alarmmessage_item");
                Intent jumpIntent = new Intent();
                jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                jumpIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                // SINGLE_TOP with CLEAR_TOP reuses an existing detail activity instead of stacking
                // another one, and NO_HISTORY removes it once the user leaves it.
                jumpIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                jumpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // 启动告警详情
                jumpIntent.setComponent(new ComponentName(
                        HiModuleManager.getInstance().getApplicationContext(), "hik"
                        + ".bussiness.bbg"
                        + ".tlnphone.eventcenter.AlarmMessageDetailsActivity"));
                jumpIntent.putExtra("alarmmessage_item", item);
                HiModuleManager.getInstance()
                        .getApplicationContext()
                        .startActivity(jumpIntent);

            } catch (Throwable anError) {
                Logger.e("NotificationUtils", "通知栏数据解析异常 : " + anError.getMessage());
            }
        }
    }
}
