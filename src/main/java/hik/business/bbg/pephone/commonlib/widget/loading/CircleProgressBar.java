/*
 * setProgress clamps its value, and every setter invalidates, so onDraw picks up the new state.
 * onDraw sizes everything from the shorter side: a faint full track, then the gradient arc, then
 * the centred percentage.
 */
package hik.business.bbg.pephone.commonlib.widget.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring showing a progress of 0..100 with a gradient from the start to the end colour, and the
 * percentage in the middle.
 */
public class CircleProgressBar extends View {
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private int startColor = 0xFF2080F7;
    private int endColor = 0xFF2080F7;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeCap(Paint.Cap.ROUND);
        text.setTextAlign(Paint.Align.CENTER);
        text.setColor(0xE6000000);
    }

    public void setProgress(int progress) {
        // e.g. 150 is shown as 100% and -5 as 0%.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgressStartColor(int color) {
        startColor = color;
        invalidate();
    }

    public void setProgressEndColor(int color) {
        endColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        // The stroke is a tenth of the side and the oval is inset by one stroke, so the ring stays
        // inside the view; side 200 gives stroke 20 and an oval from 20 to 180.
        float stroke = size / 10f;
        RectF oval = new RectF(stroke, stroke, size - stroke, size - stroke);
        ring.setStrokeWidth(stroke);
        // The shader is cleared so that the track does not reuse the gradient left from the
        // previous draw.
        ring.setShader(null);
        ring.setColor(0x1A000000);
        canvas.drawArc(oval, 0, 360, false, ring);
        ring.setShader(new LinearGradient(0, 0, size, size, startColor, endColor, Shader.TileMode.CLAMP));
        // -90 starts the arc at twelve o'clock; the sweep is that share of 360, e.g. 25 gives 90
        // degrees.
        canvas.drawArc(oval, -90, 360f * progress / 100f, false, ring);
        text.setTextSize(size / 4f);
        // Ascent is negative, so subtracting half of descent plus ascent centres the glyphs
        // vertically on the middle.
        canvas.drawText(progress + "%", size / 2f, size / 2f - (text.descent() + text.ascent()) / 2f, text);
    }
}
