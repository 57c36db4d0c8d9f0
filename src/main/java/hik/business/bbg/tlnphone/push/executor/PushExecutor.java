/*
 * A single shared scheduled pool with four core threads. It is created lazily by the holder class
 * on the first getInstance, and it runs the connect tasks, the guard checks and PushManager's stop
 * work.
 */
package hik.business.bbg.tlnphone.push.executor;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * 推送线程池
 */
public class PushExecutor extends ScheduledThreadPoolExecutor {
    private PushExecutor() {
        super(4);
    }

    public static PushExecutor getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static PushExecutor instance = new PushExecutor();
    }
}
