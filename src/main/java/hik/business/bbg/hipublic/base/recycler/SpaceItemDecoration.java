/*
 * Adds vertical gaps around RecyclerView items. The first item gets topSpace above it and the last
 * gets bottomSpace below it. Each gap between two items is split in half, and every item gets
 * sideSpace on its left and right.
 */
package hik.business.bbg.hipublic.base.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int topSpace;
    private int bottomSpace;
    private int spacing;
    private int sideSpace;

    public SpaceItemDecoration(int topSpace, int bottomSpace, int spacing, int sideSpace) {
        this.topSpace = topSpace;
        this.bottomSpace = bottomSpace;
        this.spacing = spacing;
        this.sideSpace = sideSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With spacing 10, each item gets 5 above and below, so neighbours sit 10 apart. An odd
        // spacing of 9 gives 4 and 4, a gap of 8. A single-item list takes the first branch, so
        // its bottom is spacing / 2 rather than bottomSpace.
        int position = parent.getChildAdapterPosition(view);
        int childCount = parent.getAdapter().getItemCount();
        if (position == 0) {
            outRect.set(this.sideSpace, this.topSpace, this.sideSpace, this.spacing / 2);
        } else if (position == childCount - 1) {
            outRect.set(this.sideSpace, this.spacing / 2, this.sideSpace, this.bottomSpace);
        } else {
            outRect.set(this.sideSpace, this.spacing / 2, this.sideSpace, this.spacing / 2);
        }

    }
}
