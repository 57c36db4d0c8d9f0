/*
 * Overrides setFilters so a CharInputFilter is added in front of the given filters unless one is
 * already among them. The constructor runs the override once with the inherited filters, so the
 * filter is in place before any caller sets its own.
 */
package hik.business.bbg.pcphone.views;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import hik.business.bbg.hipublic.base.filter.CharInputFilter;

/**
 * 禁止输入表情的输入框：emoji 与符号字符在输入时被去掉，其余过滤器保留
 */
public class ForbidEmojiEditText extends AppCompatEditText {

    public ForbidEmojiEditText(Context context) {
        this(context, null);
    }

    public ForbidEmojiEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ForbidEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFilters(getFilters());
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        // The emoji filter always comes first, also when callers replace the filters later.
        for (InputFilter filter : filters) {
            // A CharInputFilter already in the array, at any position, leaves the array unchanged,
            // so repeated calls never add a second one.
            if (filter instanceof CharInputFilter) {
                super.setFilters(filters);
                return;
            }
        }
        InputFilter[] all = new InputFilter[filters.length + 1];
        all[0] = new CharInputFilter();
        System.arraycopy(filters, 0, all, 1, filters.length);
        super.setFilters(all);
    }
}
