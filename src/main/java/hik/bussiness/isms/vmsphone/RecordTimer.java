package hik.bussiness.isms.vmsphone;

import android.view.View;

/**
 * Runs a task once after a delay on the view's thread; the task may start it again to tick.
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
