// Stand-in for com.jude:easyrecyclerview's SpaceDecoration (not served by a registry): a gap between items (and optionally at the edges).
package com.jude.easyrecyclerview.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private boolean paddingEdgeSide;
    private boolean paddingStart;

    public SpaceDecoration(int space) {
        this.space = space;
    }

    /** Also a gap at the left and right edges. */
    public void setPaddingEdgeSide(boolean paddingEdgeSide) {
        this.paddingEdgeSide = paddingEdgeSide;
    }

    /** Also a gap before the first item. */
    public void setPaddingStart(boolean paddingStart) {
        this.paddingStart = paddingStart;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int side = paddingEdgeSide ? space : 0;
        int top = paddingStart && parent.getChildAdapterPosition(view) == 0 ? space : 0;
        outRect.set(side, top, side, space);
    }
}
