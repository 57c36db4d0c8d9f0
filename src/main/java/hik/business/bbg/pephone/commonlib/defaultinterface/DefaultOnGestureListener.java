/*
 * Gives every GestureDetector callback a do-nothing body.
 */
package hik.business.bbg.pephone.commonlib.defaultinterface;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener that consumes nothing, so callers override only what they need.
 */
public class DefaultOnGestureListener implements GestureDetector.OnGestureListener {
    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false from onDown marks the gesture as unhandled, so a subclass that wants
        // scroll or fling callbacks usually has to return true here.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // False leaves the fling unconsumed for the detector's caller.
        return false;
    }
}
