package hik.common.bbg.picktime.wheel.listener;

import hik.common.bbg.picktime.wheel.WheelView;

/**
 * Told when a WheelView's current item changes and when its scrolling stops.
 */
public interface OnWheelChangeListener {

    void onWheelChanged(WheelView wheel);

    void onWheelScrollStop(WheelView wheel);
}
