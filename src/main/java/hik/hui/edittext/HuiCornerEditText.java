/*
 * Lays out a single-line EditText inside a FrameLayout whose background is a rounded, filled
 * GradientDrawable. The frame keeps the drawable as a field, so changing the fill color later
 * updates the shown background in place. The remaining methods pass hint, length limit and text
 * watchers straight through to the inner EditText.
 */
package hik.hui.edittext;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * 圆角输入框：一个EditText放在圆角背景里。
 */
public class HuiCornerEditText extends FrameLayout {

    private final EditText editText;
    private final GradientDrawable background = new GradientDrawable();

    public HuiCornerEditText(Context context) {
        this(context, null);
    }

    public HuiCornerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The corner radius is 4 dp in pixels; at density 2.0 this is 8 px.
        background.setCornerRadius(4 * density);
        background.setColor(0xFFF5F5F5);
        setBackground(background);
        editText = new EditText(context);
        // The EditText's own background is removed so only the frame's rounded drawable shows.
        editText.setBackground(null);
        editText.setSingleLine(true);
        int pad = (int) (8 * density);
        editText.setPadding(pad, pad, pad, pad);
        addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditText() {
        return editText;
    }

    public void setInputBackgroundColor(int color) {
        background.setColor(color);
    }

    public void setInputTextHintString(String hint) {
        editText.setHint(hint);
    }

    public void setInputMaxLength(int maxLength) {
        // Replaces every filter on the EditText with this single length limit, so any filters set
        // earlier through getEditText() are dropped.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }
}
