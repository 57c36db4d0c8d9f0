/*
 * Shows the elapsed time since start, redrawn by a runnable that re-posts itself each second while
 * running is true. stop clears the flag, drops the pending tick and hides the view.
 */
package hik.business.ebg.video.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * 录像标志: a red mark with the time recorded so far, counted each second from start until stop.
 */
public class RecordView extends AppCompatTextView {
    private long startedAt;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // elapsedRealtime ignores wall-clock changes; minutes are not wrapped into hours, so
            // 3725 s shows 62:05.
            long seconds = (SystemClock.elapsedRealtime() - startedAt) / 1000;
            setText(String.format(Locale.CHINA, "● %02d:%02d", seconds / 60, seconds % 60));
            postDelayed(this, 1000);
        }
    };

    public RecordView(Context context) {
        this(context, null);
    }

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.RED);
        setGravity(Gravity.CENTER);
    }

    /** Starts counting from 0; the listener argument is not used. */
    public void start(Object listener) {
        startedAt = SystemClock.elapsedRealtime();
        running = true;
        setVisibility(VISIBLE);
        // Removing any pending tick first keeps a repeated start from running two loops.
        removeCallbacks(tick);
        // Run at once so 00:00 shows immediately.
        tick.run();
    }

    public void stop() {
        running = false;
        removeCallbacks(tick);
        setText(null);
        setVisibility(GONE);
    }
}
