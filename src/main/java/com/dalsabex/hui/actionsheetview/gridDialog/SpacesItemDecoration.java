/*
 * Pads every item by the same number of pixels on all four sides, so with space 24 two
 * neighbouring items end up 48 pixels apart.
 */
package com.dalsabex.hui.actionsheetview.gridDialog;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        public SpacesItemDecoration(int space) {
            this.space=space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top=space;
            outRect.left=space;
            outRect.right=space;
            outRect.bottom=space;
        }
}
