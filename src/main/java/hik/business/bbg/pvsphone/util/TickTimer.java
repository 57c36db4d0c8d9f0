/*
 * Counts seconds on a java.util.Timer thread. start schedules a task that first runs after a
 * one-second delay and then repeats; each run sleeps a second, increments the counter and passes
 * it to the listener. stop cancels both the timer and the task, and a later start resumes from the
 * current count.
 */
package hik.business.bbg.pvsphone.util;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class TickTimer {

    private static int initialDelay = 1000;
    private static int period = 1000;

    /**
     * Static, so every TickTimer shares one count and each constructor call resets it.
     */
    private static int tickCount;

    private Timer timer;
    private TimerTask task = null;
    private Handler handler = null;
    private boolean scheduled = false;

    private TickListener listener;

    public TickTimer(int initialCount) {
        tickCount = initialCount;
    }

    public void start() {
        if (timer == null) {
            timer = new Timer();
            // scheduled is true only for a newly created timer, so a second start without stop
            // does not schedule the task twice.
            scheduled = true;
        }

        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    notifyTick();

                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    tickCount++;

                    if (listener != null) {
                        // Runs on the timer thread, not the main thread, so a listener that
                        // touches views must post back itself.
                        listener.onTimer(tickCount);
                    }
                }
            };
        }

        if (timer != null && scheduled) {
            timer.schedule(task, initialDelay, period);
            scheduled = false;
        }
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    private void notifyTick() {
        if (handler != null) {
            Message message = Message.obtain(handler, 0);
            handler.sendMessage(message);
        }
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    public interface TickListener {
        void onTimer(int count);
    }

}
