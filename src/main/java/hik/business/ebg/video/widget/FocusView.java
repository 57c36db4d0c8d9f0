/*
 * Inflates a horizontal rounded bar with two focus buttons and turns a press and a release on each
 * into onFocusDown or onFocusUp calls on one FocusActionListener. Nothing is reported until a
 * listener is set with setFocusAction.
 */
package hik.business.ebg.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import hik.business.ebg.video.R;

public class FocusView extends LinearLayout implements View.OnTouchListener {
    private View downView;
    private View upView;

    private FocusActionListener focusAction;

    public FocusView(Context context) {
        this(context, null);
    }

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.ebg_video_focus_view, this);
        // Sets wrap_content params up front. A parent that adds this view with its own params
        // replaces them.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundResource(R.drawable.ebg_video_v_bg_round);

        setOrientation(HORIZONTAL);

        // Converts 10dp to pixels with rounding. At density 3.0 that is 30 + 0.5 = 30.5, which
        // casts to 30.
        int padding = (int) (context.getResources().getDisplayMetrics().density * 10 + 0.5f);

        setPadding(padding, padding, padding, padding);
        setClickable(true);
        setFocusable(true);

        downView = findViewById(R.id.iv_focus_down);
        upView = findViewById(R.id.iv_focus_up);

        downView.setOnTouchListener(this);
        upView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With no listener the touch is left unconsumed, so the button's own handling runs.
        if(focusAction == null) return false;
        // Each button reports true on press and false on release. Only DOWN and UP or CANCEL are reported.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                if(v == downView){
                    focusAction.onFocusDown(true);
                }else if(v == upView){
                    focusAction.onFocusUp(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if(v == downView){
                    focusAction.onFocusDown(false);
                }else if(v == upView){
                    focusAction.onFocusUp(false);
                }
                break;
        }
        // Consuming every event, MOVE included, keeps the rest of the gesture coming here, so the
        // release that ends a press is delivered.
        return true;
    }

    public FocusActionListener getFocusAction() {
        return focusAction;
    }

    public void setFocusAction(FocusActionListener focusAction) {
        this.focusAction = focusAction;
    }

    public interface FocusActionListener {
        /**
         * isDown is true while the button is held, and false once it is released or the gesture is
         * cancelled.
         */
        void onFocusDown(boolean isDown);

        void onFocusUp(boolean isDown);
    }
}
