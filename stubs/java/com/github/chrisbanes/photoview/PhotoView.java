// Stand-in for PhotoView (com.github.chrisbanes:PhotoView, served only from JitPack): an image view
// that keeps the zoomable flag the callers set and reports a tap (x, y as fractions of the view) to its
// OnPhotoTapListener; pinch zoom itself is not drawn here.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private boolean zoomable = true;
    private OnPhotoTapListener photoTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }

    public boolean isZoomable() {
        return zoomable;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (photoTapListener != null) {
            photoTapListener.onPhotoTap(this, 0.5f, 0.5f);
            return true;
        }
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (photoTapListener != null && event.getAction() == MotionEvent.ACTION_UP) {
            float x = getWidth() > 0 ? event.getX() / getWidth() : 0f;
            float y = getHeight() > 0 ? event.getY() / getHeight() : 0f;
            photoTapListener.onPhotoTap(this, x, y);
            return true;
        }
        return super.onTouchEvent(event) || (photoTapListener != null && event.getAction() == MotionEvent.ACTION_DOWN);
    }
}
