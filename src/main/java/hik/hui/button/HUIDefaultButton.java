/*
 * A neutral-palette button whose setup replaces the parent's: it reads background, text, radius
 * and border attributes with neutral defaults and passes each to a setter that works out the
 * normal, pressed and disabled variants. Each setter compares its input by exact int equality with
 * one palette value. On a match it picks palette colours; otherwise it computes shades. So the
 * shared colorObject must be loaded before any setter runs.
 */
package hik.hui.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import com.dalsabex.huicommon.HuiCommonSDK;

/**
 * <pre>
 *     desc  : 默认按钮样式
 * </pre>
 */
public class HUIDefaultButton extends HUIPrimaryButton {

    private int strokeWidth = 1;

    private int shadowColor = Color.BLACK;

    public HUIDefaultButton(Context context) {
        super(context);
    }

    public HUIDefaultButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HUIDefaultButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setup(AttributeSet attrs) {
        // This has to come first because this override replaces the parent's setup, which would
        // otherwise set it, and every setter below reads it.
        colorObject = HuiCommonSDK.getInstance().getColorObject(getContext());
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.huidefaultbutton);
        primaryColor = a.getColor(R.styleable.huidefaultbutton_btn_primaryColor, parseColor(colorObject.getNeutralf()));
        setPrimaryColor(primaryColor);
        primaryTextColor = a.getColor(R.styleable.huidefaultbutton_btn_primaryTextColor, parseColor(colorObject.getNeutral2()));
        setPrimaryTextColor(primaryTextColor);
        radius = a.getDimensionPixelSize(R.styleable.huidefaultbutton_btn_radius,
                getContext().getResources().getDimensionPixelSize(R.dimen.radius));
        setRadius((int) radius);

        int borderWidth = a.getDimensionPixelSize(R.styleable.huidefaultbutton_btn_borderWidth,
                getContext().getResources().getDimensionPixelSize(R.dimen.border));
        setBorderWidth(borderWidth);

        int borderColor = a.getColor(R.styleable.huidefaultbutton_btn_borderColor, parseColor(colorObject.getNeutral5()));
        setBorderColor(borderColor);

        a.recycle();
    }

    @Override
    public void setPrimaryColor(int color) {
        // The comparison is exact and includes alpha, so a colour that matches neutralf only in
        // RGB falls through to the later branches.
        if (color == parseColor(colorObject.getNeutralf())) {
            normalBackgroundColor = color;
            pressedBackgroundColor = parseColor(colorObject.getNeutral6());
            unableBackgroundColor = parseColor(colorObject.getNeutral9());
            setBackgroundColors(normalBackgroundColor, pressedBackgroundColor, unableBackgroundColor);
        // 颜色通道都为FF（忽略alpha通道）
        } else if ((color & 0x00FFFFFF) == 0x00FFFFFF) {
            // Any white at any alpha lands here. For example, 0x80FFFFFF stays the normal
            // background, while pressed becomes a 31/255 (about 12%) black tint and disabled about
            // 4% black, whatever the input alpha.
            normalBackgroundColor = color;
            pressedBackgroundColor = Color.argb(31, 0, 0, 0);
            unableBackgroundColor = Color.argb(10, 0, 0, 0);
            setBackgroundColors(normalBackgroundColor, pressedBackgroundColor, unableBackgroundColor);
        } else {
            // Every other colour gets the parent's brand-or-darken rule, which also records
            // primaryColor.
            super.setPrimaryColor(color);
        }
    }

    /**
     * The text keeps the same colour when pressed. Only the disabled colour changes: neutral5 for
     * an exact neutral2 match, otherwise the same RGB at alpha 51 (20%).
     */
    public void setPrimaryTextColor(int color) {
        normalTextColor = color;
        pressedTextColor = color;
        if (color == parseColor(colorObject.getNeutral2())) {
            unableTextColor = parseColor(colorObject.getNeutral5());
        } else {
            unableTextColor = Color.argb(51, Color.red(color), Color.green(color), Color.blue(color));
        }
        setTextColors(normalTextColor, pressedTextColor, unableTextColor);
    }

    public void setBorderWidth(int width) {
        setStrokeWidths(width, width, width);
    }

    /**
     * The stroke changes only when disabled: neutral7 for an exact neutral5 match, otherwise the
     * same RGB at alpha 20 (about 8%). For example, 0xFF336699 gives 0x14336699.
     */
    public void setBorderColor(int color) {
        normalStrokeColor = color;
        pressedStrokeColor = color;
        if (color == parseColor(colorObject.getNeutral5())) {
            unableStrokeColor = parseColor(colorObject.getNeutral7());
        } else {
            unableStrokeColor = Color.argb(20, Color.red(color), Color.green(color), Color.blue(color));
        }
        setStrokeColors(normalStrokeColor, pressedStrokeColor, unableStrokeColor);
    }
}
