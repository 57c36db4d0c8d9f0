/*
 * Deprecated LinearLayout that only inflates the org-tree layout into itself; the two shorter
 * constructors pass a null attribute set and a zero default style on to the third.
 */
package hik.business.bbg.orgtree.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import hik.business.bbg.orgtree.R;

/**
 * 组织树
 */
@Deprecated
public class OrgTreeView extends LinearLayout {

    public OrgTreeView(Context context) {
        this(context, null);
    }

    public OrgTreeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrgTreeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.bbg_orgtree_orgtree_view, this);
    }
}
