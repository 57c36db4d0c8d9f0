package hik.business.bbg.appportal.test.platform.view;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the current group title pinned at the top of the list. Title rows are the item views
 * tagged Boolean.TRUE; the next title pushes the pinned one up as it arrives.
 */
public class StickyItemDecoration extends RecyclerView.ItemDecoration {
    private View stickyView;

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int count = parent.getChildCount();
        if (count == 0) {
            stickyView = null;
            return;
        }
        View nextTitle = null;
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (!Boolean.TRUE.equals(child.getTag())) continue;
            if (child.getTop() <= 0) {
                stickyView = child;
            } else {
                nextTitle = child;
                break;
            }
        }
        View first = parent.getChildAt(0);
        if (Boolean.TRUE.equals(first.getTag()) && first.getTop() >= 0) {
            stickyView = null;
        }
        if (stickyView == null || stickyView.getHeight() == 0) return;
        int offset = 0;
        if (nextTitle != null && nextTitle.getTop() < stickyView.getHeight()) {
            offset = nextTitle.getTop() - stickyView.getHeight();
        }
        c.save();
        c.translate(0, offset);
        stickyView.draw(c);
        c.restore();
    }
}
