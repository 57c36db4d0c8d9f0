/*
 * Subclass of BaseTimeView with no layout and no views of its own: getLayoutResId returns 0 and
 * initViews does nothing, leaving only the constructors and the base-class behaviour.
 */
package hik.common.bbg.picktime.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 时间类型选择视图
 */

public class TimeTypeView extends BaseTimeView {

    public TimeTypeView(Context context) {
        super(context);
    }

    public TimeTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeTypeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void initViews(Context context) {

    }
}
