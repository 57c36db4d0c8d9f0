/*
 * Draws the scan overlay and holds the CameraManager that QRCodeSupport scans with. Each onDraw
 * computes the clear square from the current size, dims the area around it, paints eight corner
 * bars and a moving line, then schedules its own redraw. The line therefore keeps moving for as
 * long as the view is drawn.
 */
package hik.business.bbg.appportal.qrcode.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import hik.business.bbg.appportal.qrcode.camera.CameraManager;

/**
 * The scan window over the camera preview: a dimmed screen with a clear square in the middle,
 * blue corners and a scan line. It owns the camera the scan runs on.
 */
public class FinderViewStyle2 extends View {
    private final CameraManager cameraManager = new CameraManager();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private int lineOffset = 0;

    public FinderViewStyle2(Context context) {
        this(context, null);
    }

    public FinderViewStyle2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /** The clear square, in view coordinates. */
    public Rect getFrame() {
        // The square is two thirds of the shorter side, centred: a 1080x1920 view gets a 720
        // square at left 180, top 600.
        int size = Math.min(getWidth(), getHeight()) * 2 / 3;
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 2;
        frame.set(left, top, left + size, top + size);
        return frame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect f = getFrame();
        // Before layout the width is 0 and nothing is drawn; this also keeps f.height() above 0
        // for the modulo below.
        if (f.width() <= 0) return;
        paint.setColor(Color.parseColor("#60000000"));
        canvas.drawRect(0, 0, getWidth(), f.top, paint);
        canvas.drawRect(0, f.top, f.left, f.bottom, paint);
        canvas.drawRect(f.right, f.top, getWidth(), f.bottom, paint);
        canvas.drawRect(0, f.bottom, getWidth(), getHeight(), paint);
        paint.setColor(Color.parseColor("#FF1E7FFF"));
        // Each corner is two bars, one tenth of the square long and 6 pixels thick: 72 by 6 for a
        // 720 square.
        int c = f.width() / 10;
        int w = 6;
        canvas.drawRect(f.left, f.top, f.left + c, f.top + w, paint);
        canvas.drawRect(f.left, f.top, f.left + w, f.top + c, paint);
        canvas.drawRect(f.right - c, f.top, f.right, f.top + w, paint);
        canvas.drawRect(f.right - w, f.top, f.right, f.top + c, paint);
        canvas.drawRect(f.left, f.bottom - w, f.left + c, f.bottom, paint);
        canvas.drawRect(f.left, f.bottom - c, f.left + w, f.bottom, paint);
        canvas.drawRect(f.right - c, f.bottom - w, f.right, f.bottom, paint);
        canvas.drawRect(f.right - w, f.bottom - c, f.right, f.bottom, paint);
        // The line steps 8 pixels a frame and wraps at the square's height; a 720 square takes 90
        // frames to sweep.
        lineOffset = (lineOffset + 8) % f.height();
        canvas.drawRect(f.left + w, f.top + lineOffset, f.right - w, f.top + lineOffset + 3, paint);
        // Only the square is invalidated, every 40 ms, so the dimmed area is not redrawn for the
        // line's sake.
        postInvalidateDelayed(40, f.left, f.top, f.right, f.bottom);
    }
}
