/*
 * Draws a gradient arc progress bar, by default a top half-circle. Attributes and defaults fill
 * the fields once in the constructor, and the two paints are built from them. onSizeChanged lays a
 * circle's bounding box so that the arc's centre sits near the bottom edge. setProgress stores the
 * value and posts the building of a SweepGradient shader to run after layout, because it needs the
 * measured size. onDraw paints the full grey track and then the share of the sweep that
 * progress/max covers.
 */
package hik.business.bbg.pephone.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.util.DensityUtil;

import hik.business.bbg.pephone.R;

/**
 * 半圆形ProgressView
 */
public class SemicircleProgressView extends View
{

    private static final String TAG = "SemicircleProgressView";

    private static final int DEFAULT_MAX = 100;
    private static final int DEFAULT_PROGRESS = 0;
    private static final int DEFAULT_BG_COLOR = Color.parseColor("#10000000");
    private static final int DEFAULT_START_COLOR = Color.parseColor("#386CFF");
    private static final int DEFAULT_END_COLOR = Color.parseColor("#60DBFF");
    private static final float DEFAULT_START_ANGLE = 180f;
    private static final float DEFAULT_SWEEP_ANGLE = 180f;
    /**
     * Converted to pixels once, when the class is loaded.
     */
    private static final int DEFAULT_STROKE_WIDTH = DensityUtil.dp2px(12f);
    private static final int DEFAULT_PADDING = 0;

    // 宽度
    private int width;
    // 高度
    private int height;
    // 最大值
    private int max = DEFAULT_MAX;
    // 当前进度
    private int progress = DEFAULT_PROGRESS;
    // 背景色
    private int bgColor = DEFAULT_BG_COLOR;
    // 起始色
    private int startColor = DEFAULT_START_COLOR;
    // 终止色
    private int endColor = DEFAULT_END_COLOR;
    // 起始角度
    private float startAngle = DEFAULT_START_ANGLE;
    // 弧度
    private float sweepAngle = DEFAULT_SWEEP_ANGLE;
    // 轨迹线宽度
    private int strokeWidth = DEFAULT_STROKE_WIDTH;
    // 左padding
    private int leftPadding = DEFAULT_PADDING;
    // 顶padding
    private int topPadding = DEFAULT_PADDING;
    // 右padding
    private int rightPadding = DEFAULT_PADDING;
    // 底padding
    private int bottomPadding = DEFAULT_PADDING;

    /**
     * mDefaultPaint draws the full background track; mProgressPaint draws the filled part and
     * later carries the gradient shader.
     */
    private Paint mDefaultPaint;
    private Paint mProgressPaint;

    private RectF rectF;

    public SemicircleProgressView(Context context)
    {
        this(context, null);
    }

    public SemicircleProgressView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SemicircleProgressView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Created before any size is known; onSizeChanged fills it in.
        rectF = new RectF();
        initAttrs(context, attrs);
        initPaint();
    }

    /**
     * 初始化属性
     */
    private void initAttrs(Context context, AttributeSet attrs)
    {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SemicircleProgressView);
        max = a.getInteger(R.styleable.SemicircleProgressView_max, max);
        progress = a.getInteger(R.styleable.SemicircleProgressView_progress, progress);
        bgColor = a.getColor(R.styleable.SemicircleProgressView_bg_color, bgColor);
        startColor = a.getColor(R.styleable.SemicircleProgressView_start_color, startColor);
        endColor = a.getColor(R.styleable.SemicircleProgressView_end_color, endColor);
        startAngle = a.getFloat(R.styleable.SemicircleProgressView_start_angle, startAngle);
        sweepAngle = a.getFloat(R.styleable.SemicircleProgressView_sweep_angle, sweepAngle);
        // A stroke width from XML is truncated to whole pixels.
        strokeWidth = a.getDimensionPixelOffset(R.styleable.SemicircleProgressView_stroke_width, strokeWidth);
        a.recycle();
    }

    private void initPaint()
    {
        mDefaultPaint = new Paint();
        mDefaultPaint.setAntiAlias(true);
        mDefaultPaint.setStyle(Paint.Style.STROKE);
        mDefaultPaint.setStrokeCap(Paint.Cap.ROUND);
        mDefaultPaint.setStrokeWidth(strokeWidth);
        mDefaultPaint.setColor(bgColor);

        mProgressPaint = new Paint();
        // Copies stroke width, round cap, style and anti-aliasing from the track paint, then
        // changes only the colour; once a shader is set it overrides this colour.
        mProgressPaint.set(mDefaultPaint);
        mProgressPaint.setColor(startColor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        width = getWidth();
        height = getHeight();
        // 半径 - 线条的一般的距离 - start padding - end padding
        int radius = width / 2 - strokeWidth / 2 - leftPadding - rightPadding;
        rectF.left = width / 2 - radius;
        // The circle's centre is at (width/2, height - strokeWidth/2), so the round stroke at the
        // arc ends stays inside the view. Example: height 200, radius 132 and stroke 36 give top
        // 50 and bottom 314, which centres it at y 182.
        rectF.top = height - radius - strokeWidth / 2;
        rectF.right = width / 2 + radius;
        rectF.bottom = height + radius - strokeWidth / 2;
    }

    /**
     * 设置渐变色
     */
    public void setColors(int startColor, int endColor)
    {
        // Only redraws; the shader keeps the old colours until setProgress builds a new gradient.
        this.startColor = startColor;
        this.endColor = endColor;
        invalidate();
    }

    /**
     * 动态设置进度条的进度
     */
    public void setProgress(final int progress)
    {
        this.progress = progress;
        // Posting delays the shader until after layout, when onSizeChanged has set width and
        // height; the progress field itself changes at once.
        post(() ->
        {
            // 3.0 第一个参数：渐变起始色；第二个参数：渐变终止色
            int[] colors = new int[]{startColor, endColor};
            // 3.1 渐变颜色所占比列（在原基础上百分比必须要 0 - 1 之间的值，否则不显示效果）
            float[] pos = new float[]{0.5f, 0.5f + progress * 1.0f / max * 0.5f};
            // 3.2 渐变扫描渲染
            SweepGradient sweepGradient = new SweepGradient(width / 2, height, colors, pos);
            // 3.3 颜色渐变在这里就开始起作用
            mProgressPaint.setShader(sweepGradient);
            // 3.4 重绘界面
            invalidate();
        });
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // 底色
        canvas.drawArc(rectF, startAngle, sweepAngle, false, mDefaultPaint);
        // 进度条
        float currentAngle = sweepAngle * (progress * 1.0f / max);
        canvas.drawArc(rectF, startAngle, currentAngle, false, mProgressPaint);
    }
}
