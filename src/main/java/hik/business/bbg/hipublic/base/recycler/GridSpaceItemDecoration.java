/*
 * Spaces a grid RecyclerView by splitting space pixels between neighbouring columns and adding it
 * above every row after the first, from each item's adapter position.
 */
package hik.business.bbg.hipublic.base.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格列表的间距：列与列、行与行之间留 space 像素，外边缘不留。
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int spanCount;

    public GridSpaceItemDecoration(int space, int spanCount) {
        this.space = space;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position gets no offsets.
        if (position < 0) {
            return;
        }
        // The column is position % spanCount, which holds only when every item fills a single
        // cell.
        int column = position % spanCount;
        // Each column gives up the same total width: e.g. 2 columns, space 10 → 0|5 and 5|0.
        outRect.left = column * space / spanCount;
        // For 3 columns and space 9 this gives 0|6, 3|3 and 6|0, so each column loses 6 pixels and
        // all three stay the same width.
        outRect.right = space - (column + 1) * space / spanCount;
        // The first row has no top gap; later rows get space pixels above.
        outRect.top = position >= spanCount ? space : 0;
    }
}
