/*
 * Draws a 270-degree arc whose start angle follows the uptime clock, so it turns once a second
 * without an animator; while the view is shown, each draw posts the next frame.
 */
package hik.business.bbg.hipublic.widget.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载中的旋转指示：一段圆弧，每秒转一圈，只在可见并挂在窗口上时重绘。
 */
public class LoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Side length in pixels; 0 until setSize, then the view measures to exactly this size.
     */
    private int size;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xFFFFFFFF);
        // The default side is 32 dp rounded to pixels; for example, density 3 gives 96.5, which
        // the cast turns into 96.
        size = (int) (32 * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setSize(int size) {
        this.size = size;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize uses the parent's size under an exact spec, the smaller of size and the
        // limit under an at-most spec, and size itself when unspecified.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side but at least 2 px, so a 96 px view gets 9.6.
        // The oval is inset by that much so the wide stroke stays inside the bounds.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 10f);
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // For example, an uptime of 1250 ms leaves 250, so the arc starts at 90 degrees.
        float start = (SystemClock.uptimeMillis() % 1000) * 360f / 1000f;
        canvas.drawArc(oval, start, 270, false, paint);
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
