/*
 * A link-style button that reads the hyperlink attributes and defaults its text to the brand
 * colour. It clears all three backgrounds, so only the text colour shows the pressed and disabled
 * states.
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
public class HUIHyperlinkButton extends HUIButton {

    private int primaryTextColor;

    public HUIHyperlinkButton(Context context) {
        super(context);
        setup(null);
    }

    public HUIHyperlinkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    public HUIHyperlinkButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(attrs);
    }

    protected void setup(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.huihyperlink);
        primaryTextColor = a.getColor(R.styleable.huihyperlink_btn_primaryTextColor,
                parseColor(HuiCommonSDK.getInstance().getColorObject(getContext()).getBrand()));
        setPrimaryTextColor(primaryTextColor);
        a.recycle();

        // This is called after the text colours are set, so every state's background ends up
        // transparent.
        clearBackgrounds();
    }

    public void setPrimaryTextColor(String color) {
        // A convenience overload: the string goes through the inherited parseColor, and the int
        // version then works out the state colours.
        setPrimaryTextColor(parseColor(color));
    }

    public void setPrimaryTextColor(int color) {
        normalTextColor = color;
        // Pressed is the same RGB at alpha 102 (40%); disabled is 20% black (51/255) whatever
        // colour is passed.
        pressedTextColor = Color.argb(102, Color.red(color), Color.green(color), Color.blue(color));
        unableTextColor = Color.argb(51, 0, 0, 0);
        setTextColors(normalTextColor, pressedTextColor, unableTextColor);

    }

    private void clearBackgrounds() {
        setBackgroundColors(Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT);
    }
}
