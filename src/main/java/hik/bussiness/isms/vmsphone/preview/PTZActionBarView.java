/*
 * Builds the PTZ bar for the selected window as three stacked rows: the direction keys plus
 * auto-scan, the panel keys plus close, and a PTZControlView that stays hidden until a panel key
 * is pressed. Direction keys share onTouch, which sends their command on press and again on
 * release; auto-scan toggles on the window; each panel key opens one numbered panel. show() hides
 * the panel area again, and dismiss() takes the window out of PTZ mode, turns window switching
 * back on and reports GONE. The direction and auto keys do nothing until setCurrentItemView
 * supplies a window, which it also hands to the control panel.
 */
package hik.bussiness.isms.vmsphone.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import hik.bussiness.isms.vmsphone.widget.window.WindowGroup;
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView;
import hik.common.isms.player.bean.PTZCmd;

/**
 * The PTZ bar of the selected window: direction keys (held down to turn), auto-scan, and the
 * zoom / focus / iris / preset panels of {@link PTZControlView}; closing it leaves PTZ mode.
 */
public class PTZActionBarView extends LinearLayout implements View.OnTouchListener {
    public interface VisibilityChangeListener {
        void onVisibilityChanged(int visibility);
    }

    /**
     * The loop reads this array and DIRECTION_COMMANDS by the same index, so up, down, left and
     * right must stay in the same order and count in both.
     */
    private static final String[] DIRECTIONS = {"上", "下", "左", "右"};
    private static final int[] DIRECTION_COMMANDS = {PTZCmd.TILT_UP, PTZCmd.TILT_DOWN, PTZCmd.PAN_LEFT, PTZCmd.PAN_RIGHT};
    private static final String[] PANELS = {"变焦", "聚焦", "光圈", "预置点"};
    private final PTZControlView controlView;
    private PreviewWindowView window;
    private WindowGroup windowGroup;
    private VisibilityChangeListener visibilityChangeListener;

    public PTZActionBarView(Context context) {
        this(context, null);
    }

    public PTZActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setVisibility(GONE);
        LinearLayout keys = new LinearLayout(context);
        keys.setGravity(Gravity.CENTER);
        for (int i = 0; i < DIRECTIONS.length; i++) {
            TextView key = button(DIRECTIONS[i]);
            // The command rides on the key's tag; onTouch casts it back to Integer.
            key.setTag(DIRECTION_COMMANDS[i]);
            key.setOnTouchListener(this);
            key.setClickable(true);   // held: the up after the down reaches it too
            keys.addView(key);
        }
        TextView auto = button("自动");
        auto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (window != null) {
                    window.switchPtzAuto();
                }
            }
        });
        keys.addView(auto);
        addView(keys);
        LinearLayout panels = new LinearLayout(context);   // a second row: ten keys don't fit across the phone
        for (int i = 0; i < PANELS.length; i++) {
            // Panels are numbered from 1 in PANELS order: the zoom key opens panel 1, focus 2,
            // iris 3 and the preset key 4.
            final int panel = i + 1;
            TextView key = button(PANELS[i]);
            key.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The panel area becomes visible here and only show() hides it again, so
                    // reopening the bar starts with no panel open.
                    controlView.setVisibility(VISIBLE);
                    controlView.showPanel(panel);
                }
            });
            panels.addView(key);
        }
        TextView close = button("关闭");
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        panels.addView(close);
        addView(panels);
        // Added after the two rows, so it sits below them; the panel-key listeners read this final
        // field only when clicked, by which time it is set.
        controlView = new PTZControlView(context);
        controlView.setVisibility(GONE);
        addView(controlView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView button(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setPadding(20, 16, 20, 16);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));   // the keys share the row
        return view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only down, up and cancel pass, so moves while the key is held send nothing and one press
        // gives one start and one stop; a cancel is passed on and sendPtzCommand treats it as a
        // stop.
        if (window != null && (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            window.sendPtzCommand(event.getAction(), (Integer) v.getTag());
        }
        // Returning false leaves the key's own touch handling in place, so the gesture keeps
        // reaching it until the release.
        return false;
    }

    public void setCurrentItemView(WindowItemView itemView) {
        window = (PreviewWindowView) itemView;
        controlView.setCurrentItemView(itemView);
    }

    public void setWindowGroupHelper(WindowGroup windowGroup) {
        this.windowGroup = windowGroup;
    }

    public void setOnVisibilityChangeListener(VisibilityChangeListener listener) {
        this.visibilityChangeListener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
        controlView.setVisibility(GONE);
        if (visibilityChangeListener != null) {
            visibilityChangeListener.onVisibilityChanged(VISIBLE);
        }
    }

    /** Closes the bar and takes the window out of PTZ mode. */
    public void dismiss() {
        // Already hidden: nothing to undo, and GONE is not reported twice.
        if (getVisibility() != VISIBLE) {
            return;
        }
        setVisibility(GONE);
        // PTZ mode is left only if the window is in it; updatePtzView then gives the gestures back
        // to the window.
        if (window != null && window.isPtzVisible()) {
            window.setPtzVisible(false);
            window.updatePtzView();
        }
        if (windowGroup != null) {
            windowGroup.getWindowGroupAdapter().setWindowSwitchEnabled(true);
        }
        if (visibilityChangeListener != null) {
            visibilityChangeListener.onVisibilityChanged(GONE);
        }
    }
}
