/*
 * Schedules push reconnects: reconnect stops a started push manager and posts message 0 to its
 * main handler after the delay from computeReconnectDelay. That delay grows while reconnects come
 * within 30 minutes of each other, using a shared last time and multiplier.
 * clearConnectTimeRecords forgets the time, so the next delay is 30 seconds.
 */
package hik.business.bbg.tlnphone.push.uitls;

import hik.business.bbg.tlnphone.push.session.PushManager;
import hik.common.bbg.tlnphone_net.utils.Logger;

import java.util.concurrent.ConcurrentHashMap;

public class ThreadUtils {
    private static ConcurrentHashMap<String, Long> connectTimeRecords = new ConcurrentHashMap<>();
    private static volatile int reconnectMultiplier = 1;

    public static void reconnect() {
        if (!PushManager.getInstance().isStarted()) {
            // 推送 SDK 没有初始化，不再建立消息长连接
            return;
        }
        PushManager.getInstance().stop();

        Long delay = computeReconnectDelay();
        Logger.e("ThreadUtils", "agianConnect: 重连");

        // All pending handler messages are removed first, so only the newest reconnect stays
        // queued.
        PushManager.getInstance().getMainHandler().removeCallbacksAndMessages(null);
        PushManager.getInstance().getMainHandler().sendEmptyMessageDelayed(0, delay * 1000);
    }

    public static Long computeReconnectDelay() {
        if (connectTimeRecords == null) {
            connectTimeRecords = new ConcurrentHashMap<>();
        }
        long currentTime = System.currentTimeMillis();
        Long lastTime = connectTimeRecords.get("again_connect_time");
        if (lastTime == null) {
            lastTime = 0L;
        }
        long elapsed = currentTime - lastTime;
        // Elapsed minutes are compared with 30, so a call 10 minutes after the last raises the
        // multiplier, for example from 2 to 3 for a 90-second delay. The multiplier is capped at
        // 6, giving at most 180 seconds.
        elapsed = elapsed / 1000 / 60;
        long baseDelaySeconds = 30;
        if (elapsed < baseDelaySeconds) {
            reconnectMultiplier = reconnectMultiplier + 1;
            reconnectMultiplier = (reconnectMultiplier < 6) ? reconnectMultiplier : 6;
            baseDelaySeconds = reconnectMultiplier * baseDelaySeconds;
        } else {
            reconnectMultiplier = 1;
        }
        connectTimeRecords.put("again_connect_time", currentTime);
        return baseDelaySeconds;
    }

    public static void clearConnectTimeRecords() {
        if (connectTimeRecords != null) {
            connectTimeRecords.clear();
            connectTimeRecords = null;
        }
    }
}
