/*
 * A fixed-size round shutter view drawn as two concentric circles. A click sends one capture
 * request to the listener, and later clicks are ignored until startRecording clears the busy flag.
 */
package hik.business.ebg.fcphone.views.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import hik.business.ebg.fcphone.views.camera.listener.CaptureListener;

/**
 * 圆形拍照按钮：点击一次拍一张，拍照过程中不再响应，startRecording 后恢复
 */
public class CaptureButton extends View {

    private final int size;
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CaptureListener captureListener;
    /**
     * Set by the first click and cleared only by startRecording. The owner has to call it after
     * every capture, failed ones included, or further clicks are ignored.
     */
    private boolean capturing;

    public CaptureButton(Context context, int size) {
        super(context);
        this.size = size;
        outerPaint.setColor(0xFFEEEEEE);
        innerPaint.setColor(Color.WHITE);
        setContentDescription("拍照");
        setOnClickListener(v -> {
            if (!capturing && captureListener != null) {
                capturing = true;
                captureListener.onCapture();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and always takes size by size pixels.
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float c = size / 2f;
        canvas.drawCircle(c, c, c, outerPaint);
        // The inner circle has three quarters of the outer radius. For example, size 200 gives
        // radii 100 and 75.
        canvas.drawCircle(c, c, c * 0.75f, innerPaint);
    }

    public void setCaptureLisenter(CaptureListener listener) {
        this.captureListener = listener;
    }

    /** 回到可拍照状态 */
    public void startRecording() {
        capturing = false;
    }
}
