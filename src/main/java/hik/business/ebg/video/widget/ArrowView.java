/*
 * Text view that shows one arrow character for each of eight directions, or hides itself. Each
 * show method sets the text and makes the view visible; reset clears it and uses GONE, so it takes
 * no layout space. The *Arrow methods are aliases that delegate to the shorter ones.
 */
package hik.business.ebg.video.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows over the video the direction the camera is turned in while a PTZ key is held, or nothing.
 */
public class ArrowView extends AppCompatTextView {

    public ArrowView(Context context) {
        this(context, null);
    }

    public ArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Size 40 in sp, the unit setTextSize(float) uses; the color is white with 0xcc alpha.
        setTextSize(40);
        setTextColor(0xccffffff);
    }

    private void show(String arrow) {
        setText(arrow);
        setVisibility(VISIBLE);
    }

    public void showUp() { show("↑"); }

    public void showDown() { show("↓"); }

    public void showLeft() { show("←"); }

    public void showRight() { show("→"); }

    public void showUpLeft() { show("↖"); }

    public void showUpRight() { show("↗"); }

    public void showDownLeft() { show("↙"); }

    public void showDownRight() { show("↘"); }

    public void reset() {
        setText(null);
        setVisibility(GONE);
    }

    public void showTopArrow() { showUp(); }

    public void showBottomArrow() { showDown(); }

    public void showLeftArrow() { showLeft(); }

    public void showRightArrow() { showRight(); }

    public void showLeftTopArrow() { showUpLeft(); }

    public void showRightTopArrow() { showUpRight(); }

    public void showLeftBottomArrow() { showDownLeft(); }

    public void showRightBottomArrow() { showDownRight(); }

    public void resetArrow() { reset(); }
}
