/*
 * A WebView that claims horizontal drags from its parents. On each move event it compares the
 * absolute x and y change since the last event, and when the x change is larger it calls
 * requestDisallowInterceptTouchEvent(true) so an enclosing pager or scroll view leaves the gesture
 * to the page. Vertical-dominant moves leave parent interception as it is.
 */
package hik.business.bbg.pephone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class InterceptScrollWebView extends WebView
{
    public InterceptScrollWebView(Context context)
    {
        super(context);
    }

    public InterceptScrollWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public InterceptScrollWebView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    private float lastY;
    private float lastX;

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float nowX = ev.getX();
                float nowY = ev.getY();
                // Example: a move of 12 px across and 5 px down gives xMove 12 > yMove 5, so
                // parents are told not to intercept.
                float xMove = Math.abs(nowX - lastX);
                float yMove = Math.abs(nowY - lastY);
                if (xMove > yMove)
                {
                    //同级时（返回false：外层拦截请求，反之不拦截并传递给后代元素消费）
                    requestDisallowInterceptTouchEvent(true);
                }
                // The reference point is moved to this event, so the next comparison uses only the
                // latest step of the drag.
                lastX = nowX;
                lastY = nowY;
                break;
        }
        return super.onTouchEvent(ev);
    }
}
