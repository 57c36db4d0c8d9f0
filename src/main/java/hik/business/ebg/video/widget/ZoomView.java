/*
 * Two text keys, zoom out then zoom in, built in code with this view as their touch listener. A
 * press (DOWN) reports true and a release (UP or CANCEL) reports false to a single listener: the
 * zoom-out key through onZoomDown, the zoom-in key through onZoomUp.
 */
package hik.business.ebg.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 变倍面板: zoom-in and zoom-out keys; each reports press (true) and release (false) like FocusView.
 */
public class ZoomView extends LinearLayout implements View.OnTouchListener {
    private final TextView zoomOut;
    private final TextView zoomIn;
    private ZoomActionListener zoomAction;

    public ZoomView(Context context) {
        this(context, null);
    }

    public ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        zoomOut = key(context, "缩小");
        zoomIn = key(context, "放大");
    }

    private TextView key(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // 12 dp rounded to the nearest pixel: density 2.75 gives 33.
        int padding = (int) (context.getResources().getDisplayMetrics().density * 12 + 0.5f);
        view.setPadding(padding, padding, padding, padding);
        view.setOnTouchListener(this);
        addView(view);
        return view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With no listener the touch is not consumed and nothing is reported.
        if (zoomAction == null) return false;
        boolean down;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            down = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // CANCEL counts as release, so an interrupted press still ends.
            down = false;
        } else {
            // Moves are consumed without a report, so each hold gives one press and one release.
            return true;
        }
        if (v == zoomOut) {
            zoomAction.onZoomDown(down);
        } else if (v == zoomIn) {
            zoomAction.onZoomUp(down);
        }
        return true;
    }

    public void setZoomAction(ZoomActionListener zoomAction) {
        this.zoomAction = zoomAction;
    }

    public interface ZoomActionListener {
        void onZoomDown(boolean isDown);

        void onZoomUp(boolean isDown);
    }
}
