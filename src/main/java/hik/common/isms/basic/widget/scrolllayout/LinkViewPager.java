/*
 * Pager that also feeds every touch to a gesture detector. On a single tap, it finds the child
 * under the finger and, if that child carries an Integer tag, passes the tag to the item click
 * listener. The detector only observes, so each event still goes through the normal pager handling
 * and swiping works as usual.
 */
package hik.common.isms.basic.widget.scrolllayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The region path bar: a pager of names (each tagged with its page index); a tap on a name asks
 * the listener to select that page.
 */
public class LinkViewPager extends ViewPager {
    public interface OnItemClickListener {
        void selectPage(int position);
    }

    private OnItemClickListener itemClickListener;
    private final GestureDetector tapDetector;

    public LinkViewPager(Context context) {
        this(context, null);
    }

    public LinkViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Child bounds are in content coordinates, so the current scroll is added to
                    // the touch x. With scrollX 300, a tap at 50 hits a child spanning 320 to 400.
                    float x = e.getX() + getScrollX();
                    if (x >= child.getLeft() && x < child.getRight()) {
                        if (child.getTag() instanceof Integer && itemClickListener != null) {
                            itemClickListener.selectPage((Integer) child.getTag());
                        }
                        // A child that is hit consumes the tap even when it has no tag or no
                        // listener is set.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        tapDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }
}
