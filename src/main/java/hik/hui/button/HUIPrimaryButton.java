/*
 * The base of the filled button styles. It loads the shared colour and font objects, reads the
 * background colour, text colour and corner radius, and turns the background colour into normal,
 * pressed and disabled variants. The brand colour maps to palette colours, and any other colour
 * gets computed shades.
 */
package hik.hui.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import com.dalsabex.huicommon.HuiCommonSDK;
import com.dalsabex.huicommon.color.ColorObject;
import com.dalsabex.huicommon.font.FontObject;

import hik.hui.button.base.HUIButton;

/**
 * <pre>
 *     desc  : 默认主色调按钮
 * </pre>
 */
public class HUIPrimaryButton extends HUIButton {

    /**
     * The shared palette; the subclasses' setters read it, so it must be loaded before they run.
     */
    protected ColorObject colorObject;
    protected FontObject fontObject;
    protected int primaryColor = 0;
    protected int primaryTextColor = 0;

    public HUIPrimaryButton(Context context) {
        super(context);
        // setup can be overridden, so a subclass's override runs here, inside that subclass's
        // super call and before its own field initialisers.
        setup(null);
    }

    public HUIPrimaryButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    public HUIPrimaryButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(attrs);
    }

    protected void setup(AttributeSet attrs) {
        colorObject = HuiCommonSDK.getInstance().getColorObject(getContext());
        fontObject = HuiCommonSDK.getInstance().getFontObject(getContext());

        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.huiprimarybutton);
        primaryColor = a.getColor(R.styleable.huiprimarybutton_btn_primaryColor, parseColor(colorObject.getBrand()));
        setPrimaryColor(primaryColor);

        primaryTextColor = a.getColor(R.styleable.huiprimarybutton_btn_primaryTextColor, parseColor("#FFFFFF"));
        // A single text colour for every state, unlike the subclasses' setPrimaryTextColor.
        setTextColor(primaryTextColor);
        radius = a.getDimensionPixelSize(R.styleable.huiprimarybutton_btn_radius,
                getContext().getResources().getDimensionPixelSize(R.dimen.radius));
        setRadius((int) radius);

        a.recycle();
    }

    public void setPrimaryColor(int color) {

        if (color == parseColor(colorObject.getBrand())) {
            this.primaryColor = color;
            normalBackgroundColor = parseColor(colorObject.getBrand());
            pressedBackgroundColor = parseColor(colorObject.getBrandPre());
            unableBackgroundColor = parseColor(colorObject.getDisable());
        } else {
            this.primaryColor = color;
            final int r = Color.red(color);
            final int g = Color.green(color);
            final int b= Color.blue(color);
            normalBackgroundColor = Color.rgb(r, g, b);
            pressedBackgroundColor = Color.rgb((int)(r * 0.9), (int)(g * 0.9), (int)(b * 0.9));
            // Disabled keeps the RGB at alpha 0x66 (40%); for example, 0xFF3366CC gives pressed
            // 0xFF2D5BB7 and disabled 0x663366CC.
            unableBackgroundColor = 0x66000000 | (color & 0x00FFFFFF);
        }

        setBackgroundColors(normalBackgroundColor, pressedBackgroundColor, unableBackgroundColor);
    }

}
