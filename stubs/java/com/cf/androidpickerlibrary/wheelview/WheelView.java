// Stand-in for the wheel picker library com.cf.androidpickerlibrary (no registry serves it): a
// scrolling column of text items; a tap selects an item and tells the listener. Called members only.
package com.cf.androidpickerlibrary.wheelview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends ScrollView {
    private static final int ITEM_HEIGHT_DP = 36;
    private final LinearLayout column;
    private final List<String> items = new ArrayList<>();
    private OnItemSelectedListener listener;
    private int currentItem;
    private int visibleItemCount = 5;
    private boolean loop;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column);
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        column.removeAllViews();
        int height = (int) (ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            TextView text = new TextView(getContext());
            text.setText(items.get(i));
            text.setGravity(Gravity.CENTER);
            text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                    if (listener != null) {
                        listener.onItemSelected(index);
                    }
                }
            });
            column.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        }
        setCurrentItem(Math.min(currentItem, Math.max(0, items.size() - 1)));
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setVisibleItemCount(int count) {
        this.visibleItemCount = count;
        requestLayout();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (items.isEmpty()) {
            currentItem = 0;
            return;
        }
        currentItem = loop ? (index % items.size() + items.size()) % items.size() : Math.max(0, Math.min(index, items.size() - 1));
        for (int i = 0; i < column.getChildCount(); i++) {
            ((TextView) column.getChildAt(i)).setTypeface(null, i == currentItem ? Typeface.BOLD : Typeface.NORMAL);
        }
        final int height = (int) (ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, Math.max(0, (currentItem - visibleItemCount / 2) * height));
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density) * visibleItemCount;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
