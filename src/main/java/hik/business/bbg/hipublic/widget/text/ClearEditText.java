package hik.business.bbg.hipublic.widget.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import hik.business.bbg.hipublic.R;
import hik.business.bbg.hipublic.base.watcher.SimpleTextWatcher;

/**
 * 右侧带清除按钮的输入框：有文字时显示按钮，点按钮清空。
 * 打开 iOS 特性后，按钮只在输入框有焦点（正在编辑）时显示。
 */
public class ClearEditText extends AppCompatEditText {
    private Drawable clearDrawable;
    private boolean enableIOSFeature;
    private View.OnFocusChangeListener focusChangeListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // A right drawable set in XML is used as the clear button; otherwise the default icon.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = ContextCompat.getDrawable(context, R.mipmap.bbg_public_ic_clear);
        }
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        // The view's own focus listener stays installed; callers register theirs with
        // setFocusChangeListener, which is called from it.
        super.setOnFocusChangeListener((v, hasFocus) -> {
            updateClearIcon();
            if (focusChangeListener != null) {
                focusChangeListener.onFocusChange(v, hasFocus);
            }
        });
        addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        updateClearIcon();
    }

    public void setEnableIOSFeature(boolean enable) {
        this.enableIOSFeature = enable;
        updateClearIcon();
    }

    public void setFocusChangeListener(View.OnFocusChangeListener listener) {
        this.focusChangeListener = listener;
    }

    private void updateClearIcon() {
        if (clearDrawable == null) {
            // Called from the super constructor's setText, before the drawable exists.
            return;
        }
        boolean visible = length() > 0 && (!enableIOSFeature || hasFocus());
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The hit area is the right drawable's column, between the text and the right padding.
            if (event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight()) {
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }
}
