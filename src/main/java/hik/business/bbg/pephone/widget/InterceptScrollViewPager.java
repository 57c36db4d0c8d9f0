/*
 * A ViewPager that keeps horizontal drags for itself once it is past the first page. On every move
 * event it compares the horizontal and vertical distance from the previous event. When the
 * horizontal distance is larger, it asks its parents not to intercept the rest of the gesture.
 */
package hik.business.bbg.pephone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class InterceptScrollViewPager  extends ViewPager
{

    public InterceptScrollViewPager(Context context)
    {
        super(context);
    }

    public InterceptScrollViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    private float startY;
    private float startX;
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float endX = ev.getX();
                float endY = ev.getY();
                // On page 0 parents are allowed to intercept, so a horizontal swipe there can
                // reach an outer scrolling container.
                if(getCurrentItem() != 0) {
                    if (Math.abs(endX - startX) > Math.abs(endY - startY)) {
                        //同级时（返回false：外层拦截请求，反之不拦截并传递给后代元素消费）
                        requestDisallowInterceptTouchEvent(true);
                    }
                }
                // Each move is measured against the previous event, not the ACTION_DOWN point, so
                // the test looks at the current direction of the drag.
                startX = endX;
                startY = endY;

                break;
        }
        return super.onTouchEvent(ev);
    }
}
