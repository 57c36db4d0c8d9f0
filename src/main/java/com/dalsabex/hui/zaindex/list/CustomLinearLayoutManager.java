/*
 * Adds two switches that turn off vertical or horizontal scrolling of the list independently; both
 * start on.
 */
package com.dalsabex.hui.zaindex.list;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * LinearLayoutManager whose scrolling can be switched off per direction.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {
    private boolean scrollVerticallyEnabled = true;
    private boolean scrollHorizontallyEnabled = true;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollVerticallyEnabled(boolean enabled) {
        scrollVerticallyEnabled = enabled;
    }

    public void setScrollHorizontallyEnabled(boolean enabled) {
        scrollHorizontallyEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Both the switch and the layout's own orientation must allow scrolling, so leaving the
        // horizontal switch on for a vertical layout still reports false.
        return scrollVerticallyEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollHorizontallyEnabled && super.canScrollHorizontally();
    }
}
