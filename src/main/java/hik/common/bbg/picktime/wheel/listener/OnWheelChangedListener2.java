package hik.common.bbg.picktime.wheel.listener;

import android.view.View;

/**
 * Told when an IOSWheelView's current item changes (old and new index), when an item is
 * selected, and when the wheel comes to rest.
 */
public interface OnWheelChangedListener2 {

    void onWheelChanged(View wheel, int oldValue, int newValue);

    default void onWheelSelected(View wheel) {
    }

    default void onWheelStopped(View wheel) {
    }
}
