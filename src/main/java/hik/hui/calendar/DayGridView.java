/*
 * Lays out child views as a grid of equal cells inside horizontal and vertical padding, and
 * forwards every click it receives to one CalendarDayClickListener. Subclasses supply the row
 * count and the children; the column count defaults to seven. The selection, range, highlight,
 * enabled-date and selectable setters do nothing here. They exist so the adapter can push its
 * state into any grid. Apart from the listener, only the date is stored.
 */
package hik.hui.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collection;
import java.util.List;

import hik.hui.calendar.model.CalendarDay;

abstract class DayGridView extends ViewGroup implements View.OnClickListener {

    /**
     * The left and right inset comes from the shared margin resource; verticalPadding is 8dp
     * converted to pixels.
     */
    private final int horizontalPadding;
    private final int verticalPadding;
    private CalendarDay date;
    private CalendarDayClickListener itemClickListener;
    /**
     * Protected so subclasses can read it; the base setSelectable never writes it.
     */
    protected boolean selectable = true;

    public DayGridView(Context context) {
        this(context, null);
    }

    public DayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        horizontalPadding = getDefaultPadding();
        verticalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                , 8, getResources().getDisplayMetrics());
    }

    public void setDate(CalendarDay date) {
        this.date = date;
    }

    public void setHighlightRange(CalendarDay start, CalendarDay end) {
        //默认空实现
    }

    public void setRange(CalendarDay min, CalendarDay max) {
        //默认空实现
    }

    public void setSelectedDates(Collection<CalendarDay> datesToSelect) {
        //默认空实现
    }

    public void setEnabledDates(List<CalendarDay> enabledDates) {
        //默认空实现
    }

    public void setSelectable(boolean selectable) {
        //Just ignore it
    }

    protected abstract int getRowCount();

    /**
     * 列的数目
     *
     * @return 列数
     */
    protected int getColumnCount() {
        return 7;
    }

    protected CalendarDay getDate() {
        return date;
    }

    /**
     * By default every day can be chosen; subclasses may narrow this.
     */
    protected boolean isDateSelectable(CalendarDay day) {
        return true;
    }

    /**
     * The clicked view itself is passed on, so the listener reads the date from it; clicks are
     * dropped when no listener is set.
     */
    @Override
    public void onClick(View view) {
        if (itemClickListener != null) {
            itemClickListener.onViewClick(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Cell size is the space left after padding, split evenly with integer division: a width
        // of 1080 with padding 30 gives (1080 - 60) / 7 = 145, which leaves 5 pixels unused.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int cellWidth = (width - horizontalPadding * 2) / getColumnCount();
        int cellHeight = (height - verticalPadding * 2) / getRowCount();
        int measureSpecWidth = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
        int measureSpecHeight = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY);
        // Every child gets the same exact cell size.
        int childCount = getChildCount();
        int childHeight = 0;
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            child.measure(measureSpecWidth, measureSpecHeight);
            childHeight = child.getMeasuredHeight();
        }
        // The height is rebuilt from the last child's measured height times the row count, plus
        // both paddings; with no children it is just the two paddings.
        setMeasuredDimension(width, childHeight * getRowCount() + verticalPadding * 2);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int childLeft = horizontalPadding;
        int childTop = verticalPadding;
        // Children are placed row by row in index order, each starting where the previous one
        // ended. The child in the last column (index 6, 13, and so on with seven columns) sends
        // the next child back to the left padding on the row below.
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            int cWidth = child.getMeasuredWidth();
            int cHeight = child.getMeasuredHeight();
            int left = childLeft + cWidth;
            int top = childTop + cHeight;
            child.layout(childLeft, childTop, left, top);
            if ((i % getColumnCount()) == getColumnCount() - 1) {
                childLeft = horizontalPadding;
                childTop = top;
            } else {
                childLeft = left;
            }
        }
    }

    protected static class GridLayoutParams extends android.view.ViewGroup.MarginLayoutParams {
        public GridLayoutParams() {
            super(WRAP_CONTENT, WRAP_CONTENT);
        }
    }

    public void setItemClickListener(CalendarDayClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    private int getDefaultPadding() {
        return getResources().getDimensionPixelSize(R.dimen.hui_margin);
    }
}
