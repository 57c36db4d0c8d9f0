/*
 * A ViewPager whose swiping can be switched off: while scrollEnabled is false it handles no touch
 * and reports that it cannot scroll in either direction.
 */
package hik.hui.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

class HuiCalendarViewPager extends ViewPager {

    private boolean scrollEnabled = true;

    public HuiCalendarViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEnabled(final boolean enabled) {
        this.scrollEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because of the short-circuit, super never sees the event while scrolling is disabled;
        // setCurrentItem still changes pages.
        return this.scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return this.scrollEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return this.scrollEnabled && super.canScrollVertically(direction);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return this.scrollEnabled && super.canScrollHorizontally(direction);
    }
}
