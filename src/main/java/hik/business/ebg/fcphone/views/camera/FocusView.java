/*
 * Draws a white square focus frame, a third of the screen width on each side, with a 4 px stroke
 * and a short tick pointing inward from the middle of each edge. Size and centre come from the
 * screen width, so the drawing does not depend on layout params. With a 1080 px screen the frame
 * is 360 px, the square spans 2 to 358, and each tick is 36 px long.
 */
package hik.business.ebg.fcphone.views.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import hik.business.ebg.fcphone.util.ScreenUtils;

/**
 * 中心聚焦视图
 */
public class FocusView extends View {

    private Paint paint;
    private int centerX;
    private int centerY;
    private int radius;
    private int color = Color.WHITE;
    private int size;


    public FocusView(Context context) {
        this(context, null);
    }

    public FocusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        size = ScreenUtils.getScreenWidth(context) / 3;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(color);
        paint.setStrokeWidth(4);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Inset by 2 px so half of the 4 px stroke stays inside the view bounds.
        centerX = (int) (size / 2.0);
        centerY = (int) (size / 2.0);
        radius = (int) (size / 2.0) - 2;
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(centerX - radius, centerY - radius, centerX + radius, centerY + radius, paint);
        // The four ticks run from 2 px inside each edge to a tenth of the size inward.
        canvas.drawLine(2, getHeight() / 2, (int) (size / 10.00), getHeight() / 2, paint);
        canvas.drawLine(getWidth() - 2, getHeight() / 2, getWidth() - size / 10, getHeight() / 2, paint);
        canvas.drawLine(getWidth() / 2, 2, getWidth() / 2, (int) (size / 10.00), paint);
        canvas.drawLine(getWidth() / 2, getHeight() - 2, getWidth() / 2, getHeight() - size / 10, paint);
    }
}
