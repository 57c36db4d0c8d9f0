/*
 * Shows status-bar notifications for to-do messages and for alarms, and handles taps on them. Both
 * show methods create the shared channel, wrap their data in a broadcast PendingIntent and post it
 * through NotificationManager. The shared notificationSeq counter supplies both the request code
 * and the notification id. A to-do tap reaches NotifyClickReceiver, which rebuilds a ListBean and
 * sends it to another module; an alarm tap reaches AlarmNotifyClickReceiver, which opens
 * AlarmMessageDetailsActivity with the serialized event. The small icon is resolved once, when the
 * class loads.
 */
package hik.bussiness.bbg.tlnphone.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;

import hik.bussiness.bbg.tlnphone.entity.ListBean;
import hik.bussiness.bbg.tlnphone.entity.NotificationEntity;
import hik.bussiness.bbg.tlnphone.eventcenter.AlarmMessageDetailsActivity;
import hik.common.bbg.tlnphone_net.domain.EventDetailResponse;
import hik.common.bbg.tlnphone_net.utils.AssetUtils;
import hik.common.bbg.tlnphone_net.utils.Logger;
import hik.common.hi.framework.manager.HiModuleManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 处理通知
 *
 */
public class NotificationUtils {
    /**
     * 通知栏图标，默认使用APP图标
     */
    private static int iconResId;

    static {
        // 获取通知图标
        String notifyIcon = AssetUtils.getValue(HiModuleManager.getInstance().getApplicationContext(), "notify_icon");
        // The notify_icon value from assets is looked up as a mipmap in the app package.
        // getIdentifier returns 0 when no such resource exists, and that case and any exception
        // both fall back to the application's own icon.
        try{
            // 找不到配置的图标时，使用默认应用图标
            Context context = HiModuleManager.getInstance().getApplicationContext();
            iconResId = context.getResources().getIdentifier(notifyIcon,
                    "mipmap", context.getPackageName());
            if(iconResId == 0){
                iconResId = HiModuleManager.getInstance().getApplicationContext().getApplicationInfo().icon;
            }
        }catch (Exception e){
            iconResId = HiModuleManager.getInstance().getApplicationContext().getApplicationInfo().icon;
        }

    }

    /**
     * 通知ID
     */
    static volatile long notificationSeq;

    static {
        // Starts at 0 and grows by one for each notification posted by either show method.
        notificationSeq = 0L;
    }

    /**
     * 功 能：待办通知
     *
     * @param contentTitle   标题.
     * @param contentMessage 通知内容信息
     * @param msgId          消息id(普通消息和告警消息共用)
     * @param clients        接收组件标识
     */
    public static void showTodoNotification(String contentTitle, String contentMessage, String msgId, String clients, String msgModuleid,
                                            String msgStatus, String msgTitle, String msgDetail, String msgCreateTime, String extendNoShow) {
        // The extras set below are read back by the same names in NotifyClickReceiver, so a
        // renamed key must change in both places. The four optional values are put only when
        // non-null, and the receiver copies only non-null ones onto the ListBean.
        Logger.d("列表通知栏", "待办普通消息通知");
        Context context = HiModuleManager.getInstance().getApplicationContext();
        //创建消息通道
        createNotificationChannel(context);
        //创建广播接收对象
        Intent intent = new Intent(context, NotifyClickReceiver.class);
        intent.putExtra("eventId", msgId);
        intent.putExtra("status", msgStatus);
        intent.putExtra("clients", clients);
        intent.putExtra("moduleId", msgModuleid);
        if (msgTitle != null) {
            intent.putExtra("msgTitle", msgTitle);
        }
        if (msgDetail != null) {
            intent.putExtra("msgDetail", msgDetail);
        }
        if (msgCreateTime != null) {
            intent.putExtra("msgCreateTime", msgCreateTime);
        }
        if (extendNoShow != null) {
            intent.putExtra("extendNoShow", extendNoShow);
        }
        // The request code is the current sequence value, so each pending intent is distinct.
        // Android matches PendingIntents by request code and intent but not by extras, so a
        // repeated code with FLAG_UPDATE_CURRENT would replace the extras of an earlier
        // notification.
        PendingIntent pIntent = PendingIntent.getBroadcast(context,
                (int) (notificationSeq), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = NotificationUtils.createNotificationBuilder(context)
                .setContentTitle(contentTitle).setContentText(contentMessage)
                .setSmallIcon(iconResId)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pIntent)
                .setOngoing(false).setChannelId("待办消息").build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // The id is taken before the increment and reduced modulo 5. Calls with sequence 0 to 4
        // use ids 0 to 4, and sequence 5 reuses id 0 and replaces that notification, so to-do and
        // alarm notifications together show at most five at once.
        notifyManager.notify((int) (notificationSeq++ % 5), notification);
    }


    /**
     * 功 能：告警通知
     *
     * @param contentTitle   标题.
     * @param contentMessage 通知实体的json字符串
     */
    public static void showAlarmNotification(String contentTitle, String contentMessage) {
        // The whole body is inside one try, so JSON that fails to parse, or any later failure, is
        // logged and no notification is shown.
        try {
            Logger.d("列表通知栏", "待办告警消息通知");
            Gson gs = new Gson();
            NotificationEntity msg = gs.fromJson(contentMessage, NotificationEntity.class);
            // Only four fields are copied from the pushed entity into an EventDetailList. That
            // list is serialized again and carried as the alarmmessage_item extra for
            // AlarmMessageDetailsActivity.
            EventDetailResponse.EventDetailList item = new EventDetailResponse.EventDetailList();
            item.setEndTime(msg.getStopTime());
            item.setEventTypeName(msg.getEventName());
            item.setId(msg.getEventId());
            item.setStartTime(msg.getHappenTime());

            String itemStr = gs.toJson(item);

            Context context = HiModuleManager.getInstance().getApplicationContext();
            //创建消息通道
            createNotificationChannel(context);
            //创建广播接收对象
            Intent intent = new Intent(context, AlarmNotifyClickReceiver.class);
            intent.putExtra("alarmmessage_item", itemStr);
            PendingIntent pIntent = PendingIntent.getBroadcast(context,
                    (int) (notificationSeq), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The visible text is the event name, because contentMessage holds the raw JSON.
            Notification notification = NotificationUtils.createNotificationBuilder(context)
                    .setContentTitle(contentTitle).setContentText(msg.getEventName())
                    .setSmallIcon(iconResId)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentIntent(pIntent)
                    .setOngoing(false).setChannelId("待办消息").build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            notifyManager.notify((int) (notificationSeq++ % 5), notification);
        } catch (Exception e) {
            Logger.e("NotificationUtils", "通知: " + e.getMessage());

        }
    }

    /**
     * 创建通知回调
     */
    public static class NotifyClickReceiver extends BroadcastReceiver {
        /**
         * Rebuilds a ListBean from the extras set in showTodoNotification and sends it to the
         * module tagged by clients. Only when sendModuleMessage returns true is a map with
         * jump_normalmessageId posted through HiModuleManager; otherwise the tap does nothing
         * more. Any Throwable is caught and logged.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String eventId = intent.getStringExtra("eventId");
                String clients = intent.getStringExtra("clients");
                String msgStatus = intent.getStringExtra("status");
                String msgModuleId = intent.getStringExtra("moduleId");
                String msgTitle = intent.getStringExtra("msgTitle");
                String msgDetail = intent.getStringExtra("msgDetail");
                String msgCreateTime = intent.getStringExtra("msgCreateTime");
                String extendNoShow = intent.getStringExtra("extendNoShow");
                ListBean item = new ListBean();
                item.setMsgId(eventId);
                item.setModuleId(msgModuleId);
                if (msgTitle != null) {
                    item.setMsgTitle(msgTitle);
                }
                if (msgDetail != null) {
                    item.setMsgDetail(msgDetail);
                }

                item.setMsgStatus(msgStatus);
                if (msgCreateTime != null) {
                    item.setMsgCreateTime(msgCreateTime);
                }
                if (extendNoShow != null) {
                    item.setExtendNoShow(extendNoShow);
                }

                boolean isSendSuccess = ModuleCommunicateUtils.sendModuleMessage("tlnphone", clients, item);
                if (isSendSuccess) {
                    Map<String, String> map = new HashMap<>();
                    //将消息id 放到map中
                    map.put("jump_normalmessageId", item.getMsgId());

                    HiModuleManager.getInstance().receiveRemoteNotification(false, map);
                }
            } catch (Throwable e) {
                Logger.e("NotificationUtils", "通知栏数据解析异常 : " + e.getMessage());
            }

        }
    }

    /**
     * 创建通知回调
     */
    public static class AlarmNotifyClickReceiver extends BroadcastReceiver {
        /**
         * Passes the alarmmessage_item JSON unchanged to AlarmMessageDetailsActivity.
         * FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application context,
         * not an activity. The other flags keep the screen out of recents and history and reuse an
         * instance already on top.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String event = intent.getStringExtra("alarmmessage_item");

                Intent detailIntent = new Intent();
                detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                detailIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                detailIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                detailIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                detailIntent.setClass(HiModuleManager.getInstance().getApplicationContext(), AlarmMessageDetailsActivity.class);
                detailIntent.putExtra("alarmmessage_item", event);
                HiModuleManager.getInstance().getApplicationContext().startActivity(detailIntent);
            } catch (Throwable e) {
                Logger.e("NotificationUtils", "通知栏数据解析异常 : " + e.getMessage());
            }
        }
    }


    /**
     * 根据不同的系统版本创建Notification Builder
     */
    public static NotificationCompat.Builder createNotificationBuilder(Context context) {
        NotificationCompat.Builder builder;

        // On API 26 and above the builder gets the same channel id that createNotificationChannel
        // registers; older releases have no channels and use the one-argument constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0新特性
            builder = new NotificationCompat.Builder(context,"待办消息");
        } else {
            builder = new NotificationCompat.Builder(context);
        }

        return builder;
    }

    /**
     * 创建通知通道
     *
     * @param context 创建消息通道.
     */
    public static void createNotificationChannel(Context context) {
        // 如果当前Android系统版本>=8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The id must match createNotificationBuilder and both setChannelId calls. This runs
            // before every notification; creating a channel that already exists again leaves its
            // importance unchanged.
            String id = "待办消息";
            String name = "待办消息";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(id, name, importance);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
        }
    }
}
