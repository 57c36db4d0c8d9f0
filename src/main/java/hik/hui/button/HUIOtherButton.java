/*
 * A light-background variant of the default button. It reuses the default button's attributes but
 * defaults to a white fill with brand-coloured text and border, and it replaces each colour
 * setter. Every setter maps an exact brand match to the palette's brand, brand-pressed and
 * disabled colours, and works out shades for any other input.
 */
package hik.hui.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import com.dalsabex.huicommon.HuiCommonSDK;

/**
 * <pre>
 *     desc  : 其他样式按钮
 * </pre>
 */
public class HUIOtherButton extends HUIDefaultButton {

    public HUIOtherButton(Context context) {
        super(context);
    }

    public HUIOtherButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HUIOtherButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setup(AttributeSet attrs) {
        // This is set first because this setup replaces the parent's and each setter reads
        // colorObject.
        colorObject = HuiCommonSDK.getInstance().getColorObject(getContext());
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.huidefaultbutton);
        primaryColor = a.getColor(R.styleable.huidefaultbutton_btn_primaryColor, parseColor("#FFFFFF"));
        setPrimaryColor(primaryColor);

        primaryTextColor = a.getColor(R.styleable.huidefaultbutton_btn_primaryTextColor, parseColor(colorObject.getBrand()));
        setPrimaryTextColor(primaryTextColor);
        radius = a.getDimensionPixelSize(R.styleable.huidefaultbutton_btn_radius,
                getContext().getResources().getDimensionPixelSize(R.dimen.radius));
        setRadius((int) radius);

        int borderWidth = a.getDimensionPixelSize(R.styleable.huidefaultbutton_btn_borderWidth,
                getContext().getResources().getDimensionPixelSize(R.dimen.border));
        setBorderWidth(borderWidth);

        int borderColor = a.getColor(R.styleable.huidefaultbutton_btn_borderColor, parseColor(colorObject.getBrand()));
        setBorderColor(borderColor);

        a.recycle();
    }


    @Override
    public void setPrimaryColor(int color) {

        // An exact int comparison that includes alpha.
        if (color == parseColor(colorObject.getBrand())) {
            normalBackgroundColor = parseColor(colorObject.getBrand());
            pressedBackgroundColor = parseColor(colorObject.getBrandPre());
            unableBackgroundColor = parseColor(colorObject.getDisable());
        } else {
            // primaryColor is updated only on this branch; a brand match leaves the value that
            // setup stored.
            this.primaryColor = color;
            normalBackgroundColor = color;
            // Pressing leaves a non-brand background unchanged; disabled keeps the RGB at alpha
            // 102 (40%).
            pressedBackgroundColor = color;
            unableBackgroundColor = Color.argb(102, Color.red(color), Color.green(color), Color.blue(color));
        }

        setBackgroundColors(normalBackgroundColor, pressedBackgroundColor, unableBackgroundColor);
    }

    @Override
    public void setPrimaryTextColor(int color) {

        if (color == parseColor(colorObject.getBrand())) {
            normalTextColor = parseColor(colorObject.getBrand());
            pressedTextColor = parseColor(colorObject.getBrandPre());
            unableTextColor = parseColor(colorObject.getDisable());
        } else {
            int r = Color.red(color);
            int g = Color.green(color);
            int b = Color.blue(color);
            // Color.rgb drops the input's alpha, so on this branch the normal and pressed text are
            // opaque.
            normalTextColor = Color.rgb(r, g, b);
            // Each channel is scaled to 90% and truncated; for example, 0xFF3366CC gives pressed
            // (45, 91, 183) and disabled 0x663366CC.
            pressedTextColor = Color.rgb((int)(r * 0.9), (int)(g * 0.9), (int)(b * 0.9));
            unableTextColor = Color.argb(102, r, g, b);
        }
        setTextColors(normalTextColor, pressedTextColor, unableTextColor);
    }

    @Override
    public void setBorderWidth(int width) {
        setStrokeWidths(width, width, width);
    }

    @Override
    public void setBorderColor(int color) {
        if (color == parseColor(colorObject.getBrand())) {
            normalStrokeColor =  parseColor(colorObject.getBrand());
            pressedStrokeColor =  parseColor(colorObject.getBrandPre());
            unableStrokeColor =  parseColor(colorObject.getDisable());

        } else {
            int r = Color.red(color);
            int g = Color.green(color);
            int b = Color.blue(color);
            normalStrokeColor = color;
            pressedStrokeColor = color;
            // The pressed stroke ends up at 90% of each channel, the same darkening the text gets.
            pressedStrokeColor = Color.rgb((int)(r * 0.9), (int)(g * 0.9), (int)(b * 0.9));
            unableStrokeColor = Color.argb(102, r, g, b);
        }
        setStrokeColors(normalStrokeColor, pressedStrokeColor, unableStrokeColor);
    }
}
