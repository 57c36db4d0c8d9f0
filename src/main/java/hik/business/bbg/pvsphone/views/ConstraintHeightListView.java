/*
 * A ListView whose height is capped by an optional maxHeight XML attribute. The constructor reads
 * the attribute once, and onMeasure applies the cap by rewriting the height spec before the normal
 * ListView measurement runs.
 */
package hik.business.bbg.pvsphone.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

import hik.business.bbg.pvsphone.R;

/**
 * ******************************************************
 *
 * @file: ConstraintHeightListView.java
 * <p>
 * 动态高度的ListView
 * <p>
 * ******************************************************
 */
public class ConstraintHeightListView extends ListView {

    /**
     * Cap in pixels. It stays 100 px when the attribute is absent, and a value of -1 switches the
     * cap off.
     */
    private float maxHeight = 100.0F;

    /**
     * ConstraintHeightListView
     *
     * @param layoutContext context
     */
    public ConstraintHeightListView(Context layoutContext) {
        this(layoutContext, null);
    }

    /**
     * ConstraintHeightListView
     *
     * @param context context
     * @param attrs   attrs
     */
    public ConstraintHeightListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * ConstraintHeightListView
     *
     * @param context  context
     * @param attrs    attrs
     * @param defStyle defStyle
     */
    public ConstraintHeightListView(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.bbg_pvsphone_ConstraintHeightListView, 0, defStyle);
        int indexCount = a.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.bbg_pvsphone_ConstraintHeightListView_b_bbg_pvs_phone_maxHeight) {
                // getDimension converts the attribute's unit, such as dp, to pixels for the
                // current display.
                maxHeight = a.getDimension(attr, -1f);
            }
        }
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The cap applies only when the parent offers at least maxHeight. With 800 px available
        // and a 300 px cap, the spec becomes AT_MOST 300. With 200 px available, the original spec
        // is passed through unchanged.
        if (maxHeight > -1 && maxHeight <= height) {
            // 限制最大高度
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    Float.valueOf(maxHeight).intValue(),
                    MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
