/*
 * Draws a rounded-rectangle bubble with a small arrow behind its children; BubblePopupWindow uses
 * it as the popup's root. The arrow shape is built once around the origin. At draw time, a matrix
 * built from setArrow's side and position rotates and moves the arrow, which then joins the
 * rectangle in one path. Sizes and colours live in static fields shared by every instance. A value
 * set through one instance, such as the fill colour, is therefore read by instances created later.
 */
package hik.hui.bubble.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import hik.hui.bubble.R;
import hik.hui.bubble.util.BubbleDimens;
import hik.hui.bubble.util.DensityUtils;

public class HuiBubbleRelativeLayout extends RelativeLayout {

    /**
     * Holds the raw BubbleDimens value until the first init, where loadDimensions replaces it with
     * pixels.
     */
    public static int padding = BubbleDimens.cornerRadius;
    public static int halfBaseOfLeg = BubbleDimens.padding;
    public static float strokeWidth = 2f;
    public static float cornerRadius = 4f;
    public static int shadowColor = Color.argb(100, 0, 0, 0);
    public static int fillBackgroundColor = Color.WHITE;
    private Paint fillPaint = null;
    /**
     * The least room kept between the arrow and the bubble's far edge; createArrowMatrix clamps
     * the arrow's position with it.
     */
    public static float arrowOffset = padding + halfBaseOfLeg;
    private final Path bubblePath = new Path();
    private final Path arrowPath = new Path();
    private final Paint basePaint = new Paint(Paint.DITHER_FLAG);
    private Paint strokePaint;    
    /**
     * In pixels. It becomes the arrow tip's x, except for RIGHT, and it is also the y for LEFT, RIGHT and NONE.
     */
    private float arrowPosition = 0.75f;
    private ArrowSide arrowDirection = ArrowSide.LEFT;
    private Context context;
    
    public HuiBubbleRelativeLayout(Context context) {
        this(context, null);
    }

    public HuiBubbleRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HuiBubbleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        //设置初始留边
        ViewGroup.MarginLayoutParams param = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A parent that assigns its own params, as BubblePopupWindow does, replaces these margins.
        param.setMargins(DensityUtils.dpToPx(context, BubbleDimens.cornerRadius),
                0,
                DensityUtils.dpToPx(context, BubbleDimens.cornerRadius),
                0
        );
        setLayoutParams(param);
        //获取自定义属性
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.bubble);

            try {
                padding = ta.getDimensionPixelSize(R.styleable.bubble_hui_bubble_padding, padding);
                shadowColor = ta.getInt(R.styleable.bubble_hui_bubble_shadowColor, shadowColor);
                halfBaseOfLeg = ta.getDimensionPixelSize(R.styleable.bubble_hui_bubble_halfBaseOfLeg, halfBaseOfLeg);
                arrowOffset = padding + halfBaseOfLeg;
                strokeWidth = ta.getFloat(R.styleable.bubble_hui_bubble_strokeWidth, strokeWidth);
                cornerRadius = ta.getFloat(R.styleable.bubble_hui_bubble_cornerRadius, cornerRadius);
            } finally {
                if (ta != null) {
                    ta.recycle();
                }
            }

        }
        // Runs after the attribute read and overwrites padding, halfBaseOfLeg, cornerRadius and
        // arrowOffset. Of the XML values, only shadowColor and strokeWidth stay in effect.
        loadDimensions(context);
        basePaint.setColor(shadowColor);
        basePaint.setStyle(Paint.Style.FILL);
        basePaint.setStrokeCap(Paint.Cap.BUTT);
        basePaint.setAntiAlias(true);
        basePaint.setStrokeWidth(strokeWidth);
        basePaint.setStrokeJoin(Paint.Join.MITER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The second setLayerType below replaces this layer paint with fillPaint.
            setLayerType(View.LAYER_TYPE_SOFTWARE, basePaint);
        }
        fillPaint = new Paint(basePaint);
        fillPaint.setColor(fillBackgroundColor);

        // The gradient runs from a colour to itself, so it fills solid. Because the shader decides
        // the pixels, a colour change must rebuild it, as setFillBackgroundColor does.
        fillPaint.setShader(new LinearGradient(0, 0, 200, 200, fillBackgroundColor, fillBackgroundColor, Shader.TileMode.CLAMP));
        //描边画笔
        strokePaint = new Paint(basePaint);
        // Copied from basePaint, so the outline is drawn in shadowColor at strokeWidth.
        strokePaint.setStyle(Paint.Style.STROKE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, fillPaint);
        }

        buildArrowPath();
        setPadding(0, 0, 0, 0);
        setGravity(Gravity.CENTER);
    }

    private void loadDimensions(Context context) {
        this.context = context;
        cornerRadius = DensityUtils.dpToPx(context, BubbleDimens.gap);
        padding = DensityUtils.dpToPx(context, BubbleDimens.cornerRadius);
        halfBaseOfLeg = DensityUtils.dpToPx(context, BubbleDimens.padding);
        arrowOffset = padding + halfBaseOfLeg;
    }

    public void setFillBackgroundColor(int fillBackgroundColor) {
        HuiBubbleRelativeLayout.fillBackgroundColor = fillBackgroundColor;
        if (fillPaint != null) {
            fillPaint.setColor(HuiBubbleRelativeLayout.fillBackgroundColor);
            fillPaint.setShader(new LinearGradient(0, 0, 200, 200, HuiBubbleRelativeLayout.fillBackgroundColor, HuiBubbleRelativeLayout.fillBackgroundColor, Shader.TileMode.CLAMP));
        }
        invalidate();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void buildArrowPath() {
        arrowPath.moveTo(0f, 0f);
        // The arc rounds the tip on a 1 dp radius circle centred 2 dp along x. The lines reach a
        // base at x = 0.4 padding that spans 0.8 padding, so the unrotated arrow points toward
        // negative x, the LEFT side.
        arrowPath.addArc(new RectF(DensityUtils.dpToPx(getContext(), 1f), DensityUtils.dpToPx(getContext(), -1f),
                DensityUtils.dpToPx(getContext(), 3f), DensityUtils.dpToPx(getContext(), 1f)), 120, 120);
        arrowPath.lineTo(padding * 0.4f, -padding * 0.4f);

        arrowPath.lineTo(padding * 0.4f, padding * 0.4f);
        arrowPath.close();
    }

    /**
     * Set the position and arrow side.
     *
     * @param direction direction of the arrow
     * @param position  x or y co-ordinate to put the arrow at depending on direction
     */
    public void setArrow(ArrowSide direction, float position) {
        this.arrowPosition = position;
        this.arrowDirection = direction;
    }

    /**
     * Matrix for arrow translate and orientation
     *
     * @param w width
     * @param h height
     * @return Matrix
     */
    private Matrix createArrowMatrix(float w, float h) {
        float x = this.arrowPosition;
        // Default and NONE keep this unrotated placement, so NONE still draws an arrow, placed as
        // for LEFT.
        float y = Math.min(this.arrowPosition, h - arrowOffset);
        Matrix matrix = new Matrix();

        switch (this.arrowDirection) {
            case BOTTOM:
                // Capping at w - arrowOffset keeps the arrow clear of the right corner; with w 400
                // and arrowOffset 20, a requested 390 becomes 380.
                x = Math.min(this.arrowPosition, w - arrowOffset);
                y = h - padding * .2f;
                matrix.postRotate(270);
                break;
            case TOP:
                x = Math.min(this.arrowPosition, w - arrowOffset);
                // Rotating by 90 points the arrow up. The path origin sits 0.2 padding down,
                // inside the padding / 2 band above the rectangle. The base reaches 0.6 padding,
                // past the rectangle's top at 0.5 padding, so the two shapes overlap; with padding
                // 12 that gives 2.4, 7.2 and 6.
                y = padding * .2f;
                matrix.postRotate(90);
                break;
            case RIGHT:
                x = w - padding * .2f;
                y = Math.min(this.arrowPosition, h - arrowOffset);
                matrix.postRotate(180);
                break;
            case NONE:
            default:
                break;
        }
        // Applied after the rotation, so the shape turns about its own origin before it is moved
        // into place.
        matrix.postTranslate(x, y);
        return matrix;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        float w = canvas.getWidth();
        float h = canvas.getHeight();
        bubblePath.rewind();
        // The rectangle is inset by padding / 2 at top and bottom to leave room for a TOP or
        // BOTTOM arrow; left and right are not inset.
        bubblePath.addRoundRect(new RectF(0, padding / 2, w, h - padding / 2), cornerRadius, cornerRadius, Path.Direction.CW);
        //绘制stroke
        canvas.scale((w - strokeWidth) / w, (h - strokeWidth) / h, w / 2, h / 2);

        bubblePath.addPath(arrowPath, createArrowMatrix(w, h));
        canvas.drawPath(bubblePath, fillPaint);
        canvas.drawPath(bubblePath, strokePaint);
        //绘制fill
        canvas.drawPath(bubblePath, fillPaint);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * 气泡箭头枚举
     */
    public enum ArrowSide {
        TOP,
        LEFT,
        RIGHT,
        BOTTOM,
        NONE
    }
}
