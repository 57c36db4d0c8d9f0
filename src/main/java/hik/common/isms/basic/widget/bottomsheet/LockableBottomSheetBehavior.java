/*
 * Bottom sheet behaviour with a lock flag checked first in each touch and nested-scroll hook.
 * While locked, every hook returns false without calling the superclass, so no drag or nested
 * scroll reaches the sheet. Changing the flag takes effect on the next event.
 */
package hik.common.isms.basic.widget.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * A bottom sheet that can be locked: while locked, drags neither move it nor reach it.
 */
public class LockableBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {
    private boolean locked;

    public LockableBottomSheetBehavior() {
    }

    public LockableBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        // Because of the short-circuit, the superclass never sees events while locked and starts
        // no drag from them.
        return !locked && super.onInterceptTouchEvent(parent, child, event);
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        return !locked && super.onTouchEvent(parent, child, event);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout layout, @NonNull V child, @NonNull View directTarget,
                                       @NonNull View target, int axes, int type) {
        // Refusing to start a nested scroll keeps inner scrolling content from dragging the locked
        // sheet.
        return !locked && super.onStartNestedScroll(layout, child, directTarget, target, axes, type);
    }
}
