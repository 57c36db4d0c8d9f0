/*
 * A horizontal bar with a single-line search field that takes the remaining width and a fixed "取消"
 * text button on the right. The field and the button are built in the constructor; the public
 * methods only forward listeners and IME options to them. The hint and the button label are fixed
 * strings and do not come from XML attributes.
 */
package hik.hui.searchbar;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 搜索栏：单行输入框，右侧一个文字按钮（"取消"）。
 */
public class HuiBaseSearchBar extends LinearLayout {

    private final EditText editText;
    private final TextView rightText;

    public HuiBaseSearchBar(Context context) {
        this(context, null);
    }

    public HuiBaseSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp in pixels, used only for the padding around the right-hand text; at density 2.0
        // this is 24 px.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setHint("搜索");
        // Width 0 with weight 1 lets the field take whatever width the right-hand text leaves.
        addView(editText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        rightText = new TextView(context);
        rightText.setText("取消");
        rightText.setPadding(pad, pad, pad, pad);
        addView(rightText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Only the right-hand text gets this listener; nothing clears the field or hides the bar
     * unless the listener does it.
     */
    public void setRightTextOnClickListener(OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public void setImeOptions(int imeOptions) {
        editText.setImeOptions(imeOptions);
    }
}
