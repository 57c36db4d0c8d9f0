/*
 * A vertical layout with a multi-line EditText above a right-aligned counter that shows the
 * current length over the limit, for example "37/200". The counter is refreshed by a TextWatcher
 * after each edit and whenever setMaxLength changes the limit. The hint is read from the layout's
 * standard hint attribute when the view is inflated.
 */
package hik.hui.edittext;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * 多行输入框，右下角显示已输入字数/上限（默认200字）。
 */
public class HuiLongEditText extends LinearLayout {

    private static final int DEFAULT_MAX_LENGTH = 200;

    private final EditText editText;
    private final TextView countView;
    private int maxLength = DEFAULT_MAX_LENGTH;

    public HuiLongEditText(Context context) {
        this(context, null);
    }

    public HuiLongEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new EditText(context);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setMinLines(4);
        // Reads only android:hint from the inflation attributes; with attrs null, as from the
        // one-argument constructor, the hint is null.
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        editText.setHint(a.getText(0));   // the layout's android:hint
        a.recycle();
        addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        countView = new TextView(context);
        countView.setGravity(Gravity.END);
        addView(countView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Has to run after countView is assigned, because it calls updateCount, which writes to
        // countView; it shows "0/200" at first.
        setMaxLength(DEFAULT_MAX_LENGTH);
        // The watcher is added after the initial setMaxLength, so the first count comes from
        // setMaxLength and every later one from an edit.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCount();
            }
        });
    }

    /**
     * Both the stored limit and the input filter change; text already longer than the new limit is
     * not cut, so the counter can read, for example, "250/200".
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        // Replaces every filter on the EditText, including any added through getEditText().
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        updateCount();
    }

    private void updateCount() {
        // Counts UTF-16 chars through EditText.length(), so a character outside the BMP counts as
        // 2.
        countView.setText(String.format(Locale.getDefault(), "%d/%d", editText.length(), maxLength));
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public EditText getEditText() {
        return editText;
    }
}
