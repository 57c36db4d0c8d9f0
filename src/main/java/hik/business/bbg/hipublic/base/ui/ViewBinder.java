/*
 * Finds child views under one root by id and caches them, with chained setters for text and
 * visibility built on findView.
 */
package hik.business.bbg.hipublic.base.ui;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * 在一个根 view 下按 id 查找并缓存子 view，提供设置文本和可见性的快捷方法。
 */
public class ViewBinder {
    private final View root;
    private final SparseArray<View> views = new SparseArray<>();

    /**
     * Private so instances come only from create.
     */
    private ViewBinder(View root) {
        this.root = root;
    }

    public static ViewBinder create(View root) {
        return new ViewBinder(root);
    }

    public View findView(int id) {
        // A null result is cached the same way an absent id is, so an id not in the layout is
        // searched again on each call.
        View view = views.get(id);
        if (view == null) {
            view = root.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public ViewBinder setText(int id, CharSequence text) {
        ((TextView) findView(id)).setText(text);
        return this;
    }

    public ViewBinder setVisibility(int id, int visibility) {
        findView(id).setVisibility(visibility);
        return this;
    }
}
