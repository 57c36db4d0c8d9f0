/*
 * Turns pinch gestures into a scale factor kept between 0.5 and 8 and reports every change to the
 * scale listener. While the scale has changed and is at least 1, the visible sub-region is
 * computed around the pinch focus and sent to the zoom listener together with the full view
 * rectangle. Touches reach the scale detector only while a listener is set, and then the optional
 * GestureDetector. Unhandled touches fall back to TextureView.
 */
package hik.common.isms.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;

import hik.common.isms.player.bean.CustomRect;

/**
 * 播放画面: a TextureView that turns pinch gestures into a digital zoom region
 * (the zoomed part of the picture, and the window) and passes taps to an optional GestureDetector.
 */
public class ISMSTextureView extends TextureView {

    public interface OnZoomListener {
        void onZoomChange(CustomRect oldRect, CustomRect newRect);
    }

    public interface OnZoomScaleListener {
        void onZoomScaleChange(float zoomScale);
    }

    private OnZoomListener zoomListener;
    private OnZoomScaleListener zoomScaleListener;
    private GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    /**
     * Starts at 1, meaning no zoom, and carries over from one pinch to the next. Only clearing the
     * zoom listener resets it.
     */
    private float scale = 1f;

    public ISMSTextureView(Context context) {
        this(context, null);
    }

    public ISMSTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float old = scale;
                // The new factor multiplies the old scale before clamping. For example, 6 times 2
                // = 12 becomes 8, and 0.6 times 0.5 = 0.3 becomes 0.5.
                scale = Math.max(0.5f, Math.min(8f, scale * detector.getScaleFactor()));
                if (zoomScaleListener != null) {
                    zoomScaleListener.onZoomScaleChange(scale);
                }
                if (zoomListener != null && old != scale && scale >= 1f) {
                    float w = getWidth();
                    float h = getHeight();
                    CustomRect window = new CustomRect(0, 0, w, h);
                    float zw = w / scale;
                    float zh = h / scale;
                    // The centre is clamped so the region never leaves the view. For example, with
                    // width 1000 and scale 2, the region is 500 wide; a focus at x 100 moves the
                    // centre to 250, so the region spans 0 to 500.
                    float cx = Math.max(zw / 2, Math.min(w - zw / 2, detector.getFocusX()));
                    float cy = Math.max(zh / 2, Math.min(h - zh / 2, detector.getFocusY()));
                    zoomListener.onZoomChange(new CustomRect(cx - zw / 2, cy - zh / 2, cx + zw / 2, cy + zh / 2), window);
                }
                return true;
            }
        });
    }

    public void setOnZoomListener(OnZoomListener listener) {
        this.zoomListener = listener;
        // Clearing the listener resets the scale, so the next listener starts unzoomed.
        if (listener == null) {
            scale = 1f;
        }
    }

    public void setOnZoomScaleListener(OnZoomScaleListener listener) {
        this.zoomScaleListener = listener;
    }

    public void setGestureDetector(GestureDetector detector) {
        this.gestureDetector = detector;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        if (zoomListener != null || zoomScaleListener != null) {
            handled = scaleDetector.onTouchEvent(event);
        }
        if (gestureDetector != null) {
            handled |= gestureDetector.onTouchEvent(event);
        }
        return handled || super.onTouchEvent(event);
    }
}
