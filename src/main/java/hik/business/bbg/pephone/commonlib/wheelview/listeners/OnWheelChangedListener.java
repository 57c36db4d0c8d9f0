package hik.business.bbg.pephone.commonlib.wheelview.listeners;

import android.view.View;

/**
 * Told when a wheel's current item changes, and when the wheel comes to rest.
 */
public interface OnWheelChangedListener {
    void onChanged(View wheel, int oldValue, int newValue);

    void onStop(View wheel);
}
