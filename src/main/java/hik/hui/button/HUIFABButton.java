/*
 * A round floating action button that paints a bitmap icon, scaled to a configured size and
 * centred, beneath whatever its base class draws. setup reads the icon, icon size and side length
 * and gives a transparent background a fixed default colour. It then works out the pressed and
 * disabled backgrounds and fixes the view to a square of the side length. On each draw the icon is
 * rescaled, and its alpha depends on whether the view is pressed and on the pressed alpha that
 * setPrimaryColor chose.
 */
package hik.hui.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;

import hik.hui.button.base.HUIButton;

/**
 * <pre>
 *     desc  : Float Action Button
 * </pre>
 */
public class HUIFABButton extends HUIButton {

    private int sideLength;
    private int iconWidth;
    private int iconHeight;
    private Bitmap icon;
    /**
     * A shared paint for the icon; only its alpha changes from one draw to the next.
     */
    private Paint paint = new Paint();

    // 按压状态下的alpha通道值
    private int pressedAlpha = 255;

    public HUIFABButton(Context context) {
        this(context, null);
    }

    public HUIFABButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The other constructors chain to this one, so each construction path reaches setup here.
        setup(attrs);
    }

    public HUIFABButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageButtonStyle);
    }

    protected void setup(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.huifabbutton);
        int icon = a.getResourceId(R.styleable.huifabbutton_btn_icon, 0);
        if (0 != icon) {
            this.icon = BitmapFactory.decodeResource(getResources(), icon);
            paint.setStyle(Paint.Style.STROKE);
        }
        iconWidth = a.getDimensionPixelSize(R.styleable.huifabbutton_btn_iconWidth,
                getContext().getResources().getDimensionPixelSize(R.dimen.img_width));
        iconHeight = a.getDimensionPixelSize(R.styleable.huifabbutton_btn_iconHeight,
                getContext().getResources().getDimensionPixelSize(R.dimen.img_height));
        sideLength = a.getDimensionPixelSize(R.styleable.huifabbutton_btn_sideLength,
                getContext().getResources().getDimensionPixelSize(R.dimen.side_length));
        // The inherited normal background is checked before any colour is applied here; if it is
        // still transparent, a fixed default replaces it.
        if (normalBackgroundColor == Color.TRANSPARENT) {
            // 默认背景色
            normalBackgroundColor = 0xFFE72528;
        }
        a.recycle();
        // This runs after the attributes are read, so the pressed shade and the pressed alpha come
        // from the final background colour.
        setPrimaryColor(normalBackgroundColor);
        setSideLength(sideLength);

    }

    public void setPrimaryColor(int color) {
        normalBackgroundColor = color;
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        // 颜色通道都为FF（忽略alpha通道）时，按压状态只降低图标透明度
        if ((color & 0x00FFFFFF) == 0x00FFFFFF) {
            // For white at any alpha, the background stays the same when pressed or disabled, and
            // only the icon drops to alpha 102 (40%).
            pressedBackgroundColor = normalBackgroundColor;
            unableBackgroundColor = pressedBackgroundColor;
            pressedAlpha = 102;
        } else {
            pressedAlpha = 255;
            // Each channel is scaled by 0.9 and truncated, and Color.rgb makes the result opaque.
            // For example, 0x80808080 gives a pressed and disabled background of 0xFF737373,
            // because 128 becomes 115.
            pressedBackgroundColor = Color.rgb((int)(r * 0.9), (int)(g * 0.9), (int)(b * 0.9));
            unableBackgroundColor = pressedBackgroundColor;
        }

        setBackgroundColors(normalBackgroundColor, pressedBackgroundColor, unableBackgroundColor);
    }

    /**
     * 设置FAB边长
     */
    public void setSideLength(int sideLength) {
        this.sideLength = sideLength;
        // Width and height are fixed to the same pixel count, so the view is square.
        setWidth(this.sideLength);
        setHeight(this.sideLength);
        setRound(true);
        // setElevation exists only from API 21 onward, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(10);
        }
    }

    /**
     * 设置圆心图标
     */
    public void setIcon(Bitmap icon) {
        this.icon = icon;
        postInvalidate();
    }

    /**
     * 设置圆心图标
     */
    public void setIcon(int icon) {
        // The resource is decoded on the calling thread; postInvalidate then schedules a redraw
        // and can be called from any thread.
        this.icon = BitmapFactory.decodeResource(getResources(), icon);
        postInvalidate();
    }

    /**
     * Returns a new bitmap on every call. It is scaled to iconWidth by iconHeight when both are
     * non-zero, otherwise kept at the source size; for example, a 96x64 source with a 48x48 target
     * scales by 0.5 and 0.75.
     */
    private Bitmap getIcon() {
        if (null == icon) {
            return null;
        }
        final float widthIcon = icon.getWidth();
        final float heightIcon = icon.getHeight();

        Matrix matrix = new Matrix();
        if (0 != iconHeight && 0 != iconWidth) {
            float scaleWidth = iconWidth / widthIcon;
            float scaleHeight = iconHeight / heightIcon;
            matrix.postScale(scaleWidth, scaleHeight);
        }
        return Bitmap.createBitmap(icon, 0, 0, (int) widthIcon, (int) heightIcon, matrix, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The save count is read before save, so restoreToCount undoes exactly this save.
        final int saveCount = canvas.getSaveCount();
        canvas.save();

        final Bitmap bitmap = getIcon();
        if (null != bitmap) {
            // 高度减去bitmap的宽度再取1/2，就可水平居中
            int left = (getMeasuredHeight() - bitmap.getWidth()) / 2;

            // 计算图片居中时位移
            int top = (getMeasuredHeight() - bitmap.getHeight()) / 2;

            // pressedAlpha is 102 only for white backgrounds, so for other colours the pressed
            // state shows through the background alone.
            if (isPressed()) {
                paint.setAlpha(pressedAlpha);
            } else {
                paint.setAlpha(255);
            }
            canvas.drawBitmap(bitmap, left, top, paint);
        }
        canvas.restoreToCount(saveCount);
        // super.onDraw is called last, so anything the base class draws lies above the icon.
        super.onDraw(canvas);
    }
}
