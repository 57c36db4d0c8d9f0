/*
 * Uses a main-looper handler to schedule a connection guard on the push executor 300000 ms after
 * start. release cancels the pending message and drops the handler.
 */
package hik.business.bbg.tlnphone.push.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import hik.business.bbg.tlnphone.push.executor.PushExecutor;
import hik.business.bbg.tlnphone.push.guard.ConnectGuard;

/**
 * 5分钟后计时任务 , 到时执行连接守护
 */
public class DelayedTask extends BaseTask {

    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            PushExecutor.getInstance().execute(new ConnectGuard());
        }
    };

    @Override
    protected void fetch() {
        handler.sendEmptyMessageDelayed(0, 300000L);
    }

    @Override
    public void onResultReady() {
    }

    @Override
    public void release() {
        // Unlike the base release, this counts down no latch.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }
}
