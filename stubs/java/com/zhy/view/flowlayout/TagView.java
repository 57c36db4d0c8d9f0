// Stand-in for com.zhy:flowlayout-lib (TagView): a checkable frame around one tag view.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.widget.Checkable;
import android.widget.FrameLayout;

public class TagView extends FrameLayout implements Checkable {
    private boolean checked;

    public TagView(Context context) { super(context); }

    public android.view.View getTagView() { return getChildAt(0); }

    /**
     * Sets selected state, where the library's TagView sets checked drawable state.
     */
    @Override public void setChecked(boolean checked) {
        if (this.checked != checked) { this.checked = checked; setSelected(checked); if (getChildAt(0) != null) getChildAt(0).setSelected(checked); }
    }
    @Override public boolean isChecked() { return checked; }
    @Override public void toggle() { setChecked(!checked); }
}
