package hik.common.isms.basic.widget.scrolllayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A card that slides vertically: opened at the top (offset 0), closed at maxOffset, gone at
 * exitOffset. A vertical drag moves it (when enabled) and settles at the nearer of open and closed;
 * the listener hears the progress (0 open .. 1 closed) and the settled state.
 */
public class ScrollLayout extends FrameLayout {
    public enum State {
        OPENED, CLOSED, EXIT
    }

    public interface OnScrollChangedListener {
        void onScrollProgress(float progress);

        void onScrollStateChanged(State state);
    }

    private OnScrollChangedListener listener;
    private RecyclerView associatedRecyclerView;
    private boolean enable = true;
    private boolean allowScrollTo = true;
    private int maxOffset;
    private int exitOffset;
    private float lastY;
    private State state = State.OPENED;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    public void setAssociatedRecyclerView(RecyclerView recyclerView) {
        this.associatedRecyclerView = recyclerView;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setAllowScrollTo(boolean allow) {
        this.allowScrollTo = allow;
    }

    public void setMaxOffset(int maxOffset) {
        this.maxOffset = maxOffset;
    }

    public void setExitOffset(int exitOffset) {
        this.exitOffset = exitOffset;
    }

    public State getCurrentState() {
        return state;
    }

    @Override
    public void scrollTo(int x, int y) {
        if (!allowScrollTo && y != 0) {
            return;
        }
        super.scrollTo(x, y);
        if (listener != null && maxOffset > 0) {
            listener.onScrollProgress(Math.min(1f, Math.abs(y) / (float) maxOffset));
        }
    }

    /** The listener hears the state it is heading for as it starts, then the progress it reaches. */
    private void settle(int offset, State newState) {
        state = newState;
        if (listener != null) {
            listener.onScrollStateChanged(newState);
        }
        scrollTo(0, -offset);
    }

    public void scrollToOpen() {
        settle(0, State.OPENED);
    }

    public void scrollToClose() {
        settle(maxOffset, State.CLOSED);
    }

    public void scrollToExit() {
        settle(exitOffset, State.EXIT);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enable) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - lastY) > 20) {
            // While open the list scrolls itself until it is back at its top.
            boolean listAtTop = associatedRecyclerView == null || !associatedRecyclerView.canScrollVertically(-1);
            return state != State.OPENED || (listAtTop && ev.getY() > lastY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enable) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int y = (int) Math.max(-maxOffset, Math.min(0, getScrollY() - (ev.getY() - lastY)));
                lastY = ev.getY();
                scrollTo(0, y);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (-getScrollY() > maxOffset / 2) {
                    scrollToClose();
                } else {
                    scrollToOpen();
                }
                return true;
            default:
                lastY = ev.getY();
                return ev.getY() >= -getScrollY();   // a touch above the card goes to the views under it
        }
    }
}
