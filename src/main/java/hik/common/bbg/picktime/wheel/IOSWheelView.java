package hik.common.bbg.picktime.wheel;

import android.content.Context;
import android.util.AttributeSet;

import hik.common.bbg.picktime.wheel.listener.OnWheelChangedListener2;

/**
 * The wheel of the period pickers: a WheelView that reports to one OnWheelChangedListener2
 * (changed with old and new index; selected and stopped when it comes to rest).
 */
public class IOSWheelView extends WheelView {

    private OnWheelChangedListener2 onWheelChangedListener;

    public IOSWheelView(Context context) {
        super(context);
    }

    public IOSWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnWheelChangedListener(OnWheelChangedListener2 listener) {
        this.onWheelChangedListener = listener;
    }

    @Override
    protected void notifyChanged(int oldValue, int newValue) {
        super.notifyChanged(oldValue, newValue);
        if (onWheelChangedListener != null) {
            onWheelChangedListener.onWheelChanged(this, oldValue, newValue);
        }
    }

    @Override
    protected void notifyStopped() {
        super.notifyStopped();
        if (onWheelChangedListener != null) {
            onWheelChangedListener.onWheelSelected(this);
            onWheelChangedListener.onWheelStopped(this);
        }
    }
}
