/*
 * A SwipeRecyclerView that caps its measured height, so the list grows with its content only up to
 * mMaxHeight.
 */
package hik.business.bbg.pephone.commonlib.recylerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class MaxHeightSwipeRecyclerView extends SwipeRecyclerView {
    //最大高度
    private int mMaxHeight = 500;

    public MaxHeightSwipeRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightSwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightSwipeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // When mMaxHeight is above zero, the parent's height spec is replaced, not merged, by
        // AT_MOST in pixels. With 500, the view can be any height from 0 to 500 px.
        int makeMeasureSpec = mMaxHeight > 0? View.MeasureSpec.makeMeasureSpec(mMaxHeight,View.MeasureSpec.AT_MOST) : heightSpec;
        super.onMeasure(widthSpec, makeMeasureSpec );
    }
}
