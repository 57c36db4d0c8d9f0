/*
 * Lays out text labels in rows from left to right, starting a new row when the next label would
 * not fit the width. setLabels inflates one TextView for each non-empty string among the first
 * five items and adds it as a child. onMeasure counts how many rows those children need in order
 * to size this view. onLayout places them by the same wrapping rule, so the two must stay in step.
 * A click on a label reports its trimmed text to the OnLabelClickListener.
 */
package hik.business.bbg.pcphone.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsabex.hui.view.huitagview.utils.HuiTagViewUtils;

import hik.business.bbg.pcphone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * FlowLayout
 *
 */
public class SearchHistoryLayout extends ViewGroup {
    /**
     * Holds the label views currently added; it is rebuilt on every setLabels call.
     */
    private List<TextView> labelViews = new ArrayList<>();
    private List<String> items; //标签集合
    //子Item水平、垂直间隔
    private int horizontalSpace;
    /**
     * Pixels between rows; horizontalSpace is the gap placed after each label within a row.
     */
    private int rowSpace;
    private OnLabelClickListener labelListener;

    public SearchHistoryLayout(Context context) {
        this(context, null);
    }

    public SearchHistoryLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchHistoryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.bbg_pcphone_LineBreakLayout);
        // The default gap is 8dp converted to pixels.
        horizontalSpace = typedArray.getDimensionPixelSize(R.styleable.bbg_pcphone_LineBreakLayout_bbg_pcphone_space, HuiTagViewUtils.dp2px(context, 8));
        // The default row gap is 12 raw pixels, with no dp conversion.
        rowSpace = typedArray.getDimensionPixelSize(R.styleable.bbg_pcphone_LineBreakLayout_bbg_pcphone_rowSpace, 12);
        typedArray.recycle();
    }

    /**
     * 设置标签列表, 显示内容
     *
     * @param list
     * @param append true时追加到已有标签，false时替换已有标签
     */
    public void setLabels(List<String> list, boolean append) {
        if(items == null) {
            items = new ArrayList<>();
        }

        if (append) {
            // Appended items join the earlier ones, but only the first five of the combined list
            // are shown, so once five labels are shown new ones do not appear.
            items.addAll(list);
        } else {
            items.clear();
            // From here on, items refers to the caller's list itself.
            items = list;
        }

        // The labels shown so far are removed; the first five of items are added again below.
        removeAllViews();
        labelViews.clear();
        if (items != null && items.size() > 0) {
            //加载item布局
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < items.size() && i < 5; i++) {
                final String s = items.get(i);
                // Null or empty strings are skipped but still count toward the five, so fewer than
                // five labels can appear.
                if (s != null && !s.equals("")) {
                    // Inflated without a parent, so the item layout's own layout params are
                    // dropped; addView then gives the label the ViewGroup default of wrap-content
                    // in both directions.
                    final TextView textView = (TextView) inflater.inflate(R.layout.bbg_pcphone_layout_item_search_history, null);
                    labelViews.add(textView);
                    textView.setText(s);
                    textView.setOnClickListener((v) -> {
                        handleLabelClick(textView, v);
                    });
                    addView(textView);
                }
            }
        }
    }

    private void handleLabelClick(TextView group, View child) {
        if (labelListener != null) {
            // Reads the label's text at click time and trims it before reporting.
            labelListener.onLabelClick(group.getText().toString().trim());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //测量每一个子view
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int sizeHeight;
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int sizeWeight = MeasureSpec.getSize(widthMeasureSpec);
        // With an exact height the spec's size is used as it is; otherwise the height is worked
        // out from the number of rows.
        if (modeHeight != MeasureSpec.EXACTLY) {
            //计算子View行数
            int childCount = getChildCount();
            int childRow = 1;
            // No labels gives zero height, so an empty history takes no space.
            if (childCount <= 0) {
                sizeHeight = 0;
                setMeasuredDimension(sizeWeight, sizeHeight);
                return;
            }

            int spaceLeft = sizeWeight;
            int childHeight = 0;
            int childWeight;
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                childWeight = child.getMeasuredWidth();

                Log.v("LineBreakLayout", "标签宽度:" + childWeight + " 行数：" + childRow + "  剩余宽度：" + spaceLeft);
                // Example: width 300, gap 8, labels 100 wide. spaceLeft goes 300, 192, 84. The
                // third label needs 100, which is more than 84, so a second row starts and
                // spaceLeft becomes 300-100-8 = 192.
                if (spaceLeft >= childWeight) {
                    spaceLeft -= childWeight;
                } else {//剩余宽度不够，另起一行
                    childRow += 1;
                    spaceLeft = sizeWeight - childWeight;
                }
                spaceLeft -= horizontalSpace;
            }
            //计算总高度
            childHeight = getChildAt(0).getMeasuredHeight();
            // Every row is taken to be as tall as the first label. Example: labels 30 high with
            // rowSpace 12 over two rows give 30*2 + 12*1 = 72.
            sizeHeight = childHeight * childRow + rowSpace * (childRow - 1);
            Log.v("LineBreakLayout", "总高度:" + sizeHeight + " 行数：" + childRow + "  标签高度：" + childHeight);
        }
        // The width always takes the spec's size, whatever the labels need.
        setMeasuredDimension(sizeWeight, sizeHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places labels left to right and wraps when a label's right edge would pass the width
        // r - l, the rule onMeasure counts rows by. The top of row n is n*(childHeight+rowSpace),
        // using the current label's height.
        int usedWidth = 0;
        int rowCount = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int rowOffset = 0;
            if (rowCount > 0) {
                rowOffset = rowCount * childHeight + rowCount * rowSpace;
            }

            int left = usedWidth + childWidth;
            int top = childHeight + rowOffset;
            // Example: width 300, gap 8, labels 100 wide. The labels end at 100 and 208. The third
            // would end at 316, which is past 300, so it moves to x=0 on the next row.
            if (left > r - l) {// 如果加上当前View宽度大于总宽度，则view需要换行显示
                rowCount++;//记录行数
                rowOffset = rowCount * childHeight + rowCount * rowSpace;//更新top
                top = childHeight + rowOffset;//更新top标签高度
                usedWidth = 0;

                left = usedWidth + childWidth;
            }

            left -= childWidth;
            Log.d("LineBreakLayout", "left = " + left + " top = " + (top - childHeight) + " right = " + (left + childWidth) + " botom = " + top);
            child.layout(left, top - childHeight, left + childWidth, top);
            // The gap is added after every label, including the last in a row, which matches
            // spaceLeft -= horizontalSpace in onMeasure.
            usedWidth += childWidth + horizontalSpace;
        }
    }

    /**
     * 设置标签点击回调事件
     *
     * @param listener 回调接口
     */
    public void setLabelListener(OnLabelClickListener listener) {
        this.labelListener = listener;
    }

    public interface OnLabelClickListener {
        void onLabelClick(String text);
    }
}
