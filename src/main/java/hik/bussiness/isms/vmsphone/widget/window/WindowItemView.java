package hik.bussiness.isms.vmsphone.widget.window;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * One window of a {@link WindowGroup}: its serial number (1-based, in window order), whether it is
 * on the shown page (user visible hint) and whether it is the selected window. A touch selects it.
 */
public abstract class WindowItemView extends FrameLayout {
    public interface WindowSelectedListener {
        void onWindowSelected(WindowItemView windowItemView, boolean selected);
    }

    public interface OpenDigitalZoomListener {
        void onOpenDigitalZoom();
    }

    public interface SingleClickListener {
        void onSingleClick(int state, int source);
    }

    interface TouchObserver {
        void onWindowTouched(WindowItemView view);
    }

    private int windowSerial;
    private boolean userVisibleHint;
    private boolean windowSelected;
    private WindowSelectedListener windowSelectedListener;
    private OpenDigitalZoomListener openDigitalZoomListener;
    private SingleClickListener singleClickListener;
    private TouchObserver touchObserver;

    public WindowItemView(Context context) {
        super(context);
    }

    public WindowItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The player status of the window's player (PlayerStatus: 1 idle, 2 loading, 3 playing ...). */
    public abstract int getPlayerStatus();

    public int getWindowSerial() {
        return windowSerial;
    }

    void setWindowSerial(int windowSerial) {
        this.windowSerial = windowSerial;
    }

    public boolean getUserVisibleHint() {
        return userVisibleHint;
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.userVisibleHint = isVisibleToUser;
    }

    public boolean isWindowSelected() {
        return windowSelected;
    }

    public void setWindowSelected(boolean selected) {
        if (windowSelected != selected) {
            windowSelected = selected;
            if (windowSelectedListener != null) {
                windowSelectedListener.onWindowSelected(this, selected);
            }
        }
    }

    void setTouchObserver(TouchObserver observer) {
        this.touchObserver = observer;
    }

    /** Called by a window when the user touches it: the group makes it the selected window. */
    protected void notifyWindowTouched() {
        if (touchObserver != null) {
            touchObserver.onWindowTouched(this);
        }
    }

    public void setOnWindowSelectedListener(WindowSelectedListener listener) {
        this.windowSelectedListener = listener;
    }

    public void setOnOpenDigitalZoomListener(OpenDigitalZoomListener listener) {
        this.openDigitalZoomListener = listener;
    }

    protected void notifyOpenDigitalZoom() {
        if (openDigitalZoomListener != null) {
            openDigitalZoomListener.onOpenDigitalZoom();
        }
    }

    public void setOnSingleClickListener(SingleClickListener listener) {
        this.singleClickListener = listener;
    }

    protected void notifySingleClick(int state, int source) {
        if (singleClickListener != null) {
            singleClickListener.onSingleClick(state, source);
        }
    }
}
