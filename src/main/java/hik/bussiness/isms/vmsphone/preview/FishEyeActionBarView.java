/*
 * Holds the fish-eye bar of the selected window: it starts hidden, and show() makes it visible and
 * tells the visibility listener. Its one key calls dismiss(), which turns the window's fish-eye
 * flag off, turns window switching in the group back on and reports GONE. Each of those steps is
 * skipped while setCurrentItemView or setWindowGroupHelper has not supplied its target.
 */
package hik.bussiness.isms.vmsphone.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import hik.bussiness.isms.vmsphone.widget.window.WindowGroup;
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView;

/**
 * The fish-eye bar of the selected window. The stand-in player does no fish-eye correction, so the
 * bar only offers to close the mode again.
 */
public class FishEyeActionBarView extends LinearLayout {
    public interface VisibilityChangeListener {
        void onVisibilityChanged(int visibility);
    }

    /**
     * Set by setCurrentItemView through a cast, so any WindowItemView other than a
     * PreviewWindowView fails there with ClassCastException.
     */
    private PreviewWindowView window;
    private WindowGroup windowGroup;
    private VisibilityChangeListener visibilityChangeListener;

    public FishEyeActionBarView(Context context) {
        this(context, null);
    }

    public FishEyeActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        TextView close = new TextView(context);
        close.setText("关闭鱼眼");
        close.setPadding(20, 16, 20, 16);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        addView(close);
    }

    public void setCurrentItemView(WindowItemView itemView) {
        window = (PreviewWindowView) itemView;
    }

    public void setWindowGroupHelper(WindowGroup windowGroup) {
        this.windowGroup = windowGroup;
    }

    public void setOnVisibilityChangeListener(VisibilityChangeListener listener) {
        this.visibilityChangeListener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
        if (visibilityChangeListener != null) {
            visibilityChangeListener.onVisibilityChanged(VISIBLE);
        }
    }

    public void dismiss() {
        // A dismiss while already hidden returns here, so repeated calls neither report GONE again
        // nor touch the window and the group.
        if (getVisibility() != VISIBLE) {
            return;
        }
        setVisibility(GONE);
        if (window != null) {
            window.setFishEyeVisible(false);
        }
        if (windowGroup != null) {
            // This class only turns switching back on; show() leaves the group's switching as it
            // finds it.
            windowGroup.getWindowGroupAdapter().setWindowSwitchEnabled(true);
        }
        if (visibilityChangeListener != null) {
            visibilityChangeListener.onVisibilityChanged(GONE);
        }
    }
}
