/*
 * Adapts ScrawlView to the names the doodle screen uses; each method forwards to one ScrawlView
 * call. DOODLE mode turns drawing on and NONE turns it off, and the undo and redo checks invert
 * canUndo and canRedo.
 */
package hik.common.ebg.scrawl.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import hik.business.ebg.scrawl.ScrawlView;
import hik.common.ebg.scrawl.core.DrawMode;

/**
 * 涂鸦画板：在{@link ScrawlView}上按模式画线，支持撤销、重做和保存
 */
public class IMGView extends ScrawlView {

    public IMGView(Context context) {
        super(context);
    }

    public IMGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDrawChangeListener(final OnDrawChangeListener listener) {
        // The cast picks ScrawlView's overload and wraps the listener as a method reference; null
        // is passed through and clears the listener.
        setOnDrawChangeListener(listener == null ? null : (DrawChangeListener) listener::onDrawChange);
    }

    public void setMode(DrawMode mode) {
        setDrawEnabled(mode == DrawMode.DOODLE);
    }

    public void setPenColor(int color) {
        setPaintColor(color);
    }

    public boolean isUndoEmpty() {
        return !canUndo();
    }

    public boolean isRedoEmpty() {
        return !canRedo();
    }

    /** 涂鸦后的图片，没有底图时为 null */
    public Bitmap saveBitmap() {
        return getLastBitmap();
    }

    public interface OnDrawChangeListener {
        void onDrawChange();
    }
}
