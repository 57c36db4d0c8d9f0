package hik.bussiness.isms.vmsphone;

import android.view.View;

/**
 * Runs a task on the view's thread a second after it is set, and once after each start's delay; the task may start it again to tick.
 */
public class RecordTimer {
    private final View view;
    private Runnable task;

    public RecordTimer(View view) {
        this.view = view;
    }

    public void setTask(Runnable task) {
        stop();
        this.task = task;
        start(1000);
    }

    public void start(long delayMs) {
        if (task != null) {
            view.postDelayed(task, delayMs);
        }
    }

    public void stop() {
        if (task != null) {
            view.removeCallbacks(task);
        }
    }
}
