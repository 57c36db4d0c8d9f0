// Stand-in for QMUI 1.x QMUITabSegment (com.qmuiteam.qmui.widget.QMUITabSegment): a row of text tabs with an
// indicator, kept in step with a ViewPager; tab selection listeners.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import java.util.ArrayList;
import java.util.List;

public class QMUITabSegment extends LinearLayout {
    public static class Tab {
        CharSequence text;
        int normalColor = 0xE6000000, selectedColor = 0xFF2080F7;
        public Tab(CharSequence text) { this.text = text; }
        public void setTextColor(int normalColor, int selectedColor) { this.normalColor = normalColor; this.selectedColor = selectedColor; }
        public CharSequence getText() { return text; }
        /** New text, shown at the segment's next notifyDataChanged. */
        public void setText(CharSequence text) { this.text = text; }
    }

    /** Hears a tap on a tab, before the tab is selected. */
    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int index);
        void onTabUnselected(int index);
        void onTabReselected(int index);
        /**
         * This stub never calls onDoubleTap because it does not detect double taps; QMUI calls it
         * when a tab is tapped twice quickly.
         */
        void onDoubleTap(int index);
    }

    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private Drawable indicator;
    private ViewPager viewPager;
    private int selected = -1;

    public QMUITabSegment(Context context) { this(context, null); }
    /** As in QMUI, the tabs sit in one container, the segment's first child. */
    private final LinearLayout container;
    public QMUITabSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The drawable is only stored and no indicator is ever drawn; QMUI draws it under the selected
     * tab.
     */
    public void setIndicatorDrawable(Drawable drawable) { indicator = drawable; }
    public QMUITabSegment addTab(Tab tab) { tabs.add(tab); return this; }
    public Tab getTab(int index) { return tabs.get(index); }
    public int getSelectedIndex() { return selected; }
    public void addOnTabSelectedListener(OnTabSelectedListener l) { listeners.add(l); }
    public void removeOnTabSelectedListener(OnTabSelectedListener l) { listeners.remove(l); }
    private OnTabClickListener tabClickListener;
    public void setOnTabClickListener(OnTabClickListener l) { tabClickListener = l; }
    public void reset() { tabs.clear(); selected = -1; container.removeAllViews(); }

    public void setupWithViewPager(ViewPager pager, boolean useAdapterTitle) {
        viewPager = pager;
        if (useAdapterTitle && pager.getAdapter() != null) {
            tabs.clear();
            PagerAdapter a = pager.getAdapter();
            for (int i = 0; i < a.getCount(); i++) tabs.add(new Tab(a.getPageTitle(i)));
        }
        // The adapter's titles are read only once here; QMUI also watches the adapter and rebuilds
        // the tabs when its data changes.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageSelected(int position) { select(position, false); }
        });
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        container.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            TextView tv = new TextView(getContext());
            tv.setText(tabs.get(i).text);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, 24, 0, 24);
            final int index = i;
            tv.setOnClickListener(v -> { if (tabClickListener != null) tabClickListener.onTabClick(index); selectTab(index); });
            container.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // Keeps the selection (no listener call); with a pager, selects the pager's page as QMUI does.
        int start = viewPager != null ? viewPager.getCurrentItem() : selected;
        if (tabs.isEmpty() || start < 0) return;
        start = Math.min(start, tabs.size() - 1);
        if (start != selected) select(start, false); else paint();
    }

    public void selectTab(int index) { select(index, true); }

    private void select(int index, boolean movePager) {
        if (index == selected) { for (OnTabSelectedListener l : listeners) l.onTabReselected(index); return; }
        int old = selected;
        selected = index;
        paint();
        if (old >= 0) for (OnTabSelectedListener l : listeners) l.onTabUnselected(old);
        for (OnTabSelectedListener l : listeners) l.onTabSelected(index);
        if (movePager && viewPager != null && viewPager.getCurrentItem() != index) viewPager.setCurrentItem(index, false);
    }

    private void paint() {
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView tv = (TextView) container.getChildAt(i);
            Tab t = tabs.get(i);
            tv.setSelected(i == selected);
            tv.setTextColor(i == selected ? t.selectedColor : t.normalColor);
            tv.setBackground(null);
        }
    }
}
