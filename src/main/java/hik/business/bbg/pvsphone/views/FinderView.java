/*
 * Draws four white L-shaped corner marks that frame a scan area, with no fill between them. Each
 * corner is two rectangles of fixed dp length and thickness. They are placed from getWidth and
 * getHeight on every draw, so the frame follows whatever size the layout gives the view.
 */
package hik.business.bbg.pvsphone.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import hik.business.bbg.pvsphone.R;

/**
 * ******************************************************
 *
 * @file: FinderView.java
 * <p>
 * 扫描框四角View
 * <p>
 * ******************************************************
 */
public final class FinderView extends View {
    private int cornerColor;
    private int cornerLength;
    private int cornerThickness;
    private Paint paint;

    /**
     * FinderView
     *
     * @param context context
     * @param attrs   attrs
     */
    public FinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cornerColor = ContextCompat.getColor(context, R.color.bbg_pvsphone_color_white);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //设置自定义部分的大小
        cornerLength = dpToPx(context, 20f);
        cornerThickness = dpToPx(context, 2f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawCorners(canvas);
    }


    /**
     * Each corner is a horizontal bar cornerLength wide and a vertical bar cornerLength tall. Both
     * bars are cornerThickness deep and overlap in the corner square.
     */
    private void drawCorners(Canvas canvas) {
        paint.setColor(cornerColor);
        //左上角
        canvas.drawRect(0, 0, cornerLength, cornerThickness, paint);
        canvas.drawRect(0, 0, cornerThickness, cornerLength, paint);

        //左下角
        canvas.drawRect(0, getHeight() - cornerLength, cornerThickness, getHeight(), paint);
        canvas.drawRect(0, getHeight() - cornerThickness, cornerLength, getHeight(), paint);

        //右上角
        canvas.drawRect(getWidth() - cornerLength, 0, getWidth(), cornerThickness, paint);
        canvas.drawRect(getWidth() - cornerThickness, 0, getWidth(), cornerLength, paint);

        //右下角
        canvas.drawRect(getWidth() - cornerThickness, getHeight() - cornerLength, getWidth(), getHeight(), paint);
        canvas.drawRect(getWidth() - cornerLength, getHeight() - cornerThickness, getWidth(), getHeight(), paint);

    }

    /**
     * dpToPx
     *
     * @param context context
     * @param dp      dp
     * @return 像素
     */
    public int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 2 dp at density 2.75 is 5.5, which becomes 6 rather than 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

}
