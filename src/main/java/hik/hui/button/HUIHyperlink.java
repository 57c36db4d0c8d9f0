/*
 * A text-only link button: the background is transparent in every state, and the text colour,
 * which defaults to the brand colour, carries the pressed and disabled states.
 */
package hik.hui.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import com.dalsabex.huicommon.HuiCommonSDK;

import hik.hui.button.base.HUIButton;

/**
 * <pre>
 *     desc  : 链接按钮样式
 * </pre>
 */
public class HUIHyperlink extends HUIButton {

    private int primaryTextColor = 0;

    public HUIHyperlink(Context context) {
        super(context);
        // Each constructor calls setup after the base constructor; with null attributes, every
        // attribute falls back to its default.
        setup(null);
    }

    public HUIHyperlink(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    public HUIHyperlink(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(attrs);
    }

    protected void setup(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.huihyperlink);
        primaryTextColor = a.getColor(R.styleable.huihyperlink_btn_primaryTextColor,
                parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getBrand()));
        setPrimaryTextColor(primaryTextColor);
        a.recycle();

        // This runs after the text colours are set, so all three background states end up
        // transparent.
        clearBackgrounds();
    }


    /**
     * All three background colours are transparent, so only the text shows state
     * changes.
     */
    private void clearBackgrounds() {
        setBackgroundColors(Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT);
    }

    public void setPrimaryTextColor(int color) {

        normalTextColor = color;
        // Pressed keeps the same RGB at alpha 102 (40%); for example, 0xFF1E88E5 becomes
        // 0x661E88E5. The disabled colour is a fixed opaque RGB, whatever the input.
        pressedTextColor = Color.argb(102, Color.red(color), Color.green(color), Color.blue(color));
        unableTextColor = Color.rgb(34, 70, 105);
        setTextColors(normalTextColor, pressedTextColor, unableTextColor);
    }
}
