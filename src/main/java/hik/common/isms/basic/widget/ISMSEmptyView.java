/*
 * Vertical, centred layout holding one TextView whose text and click handler switch between an
 * empty state and an error state. The retry listener must be set before showError, because
 * showError reads it at that moment.
 */
package hik.common.isms.basic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The empty / load-failed view of a list: a line of text; in the error state a tap on it retries.
 */
public class ISMSEmptyView extends LinearLayout {
    private final TextView textView;
    private OnClickListener errorTextClickListener;

    public ISMSEmptyView(Context context) {
        this(context, null);
    }

    public ISMSEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        textView = new TextView(context);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setErrorTextClickListener(OnClickListener listener) {
        errorTextClickListener = listener;
    }

    public void showEmpty() {
        textView.setText("暂无数据");
        // Clearing the listener keeps a tap on the empty text from firing a retry left over from
        // an earlier error state.
        textView.setOnClickListener(null);
    }

    public void showError() {
        textView.setText("加载失败，点击重试");
        textView.setOnClickListener(errorTextClickListener);
    }
}
