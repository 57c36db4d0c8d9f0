/*
 * A one-method callback that receives the clicked day cell's view.
 */
package hik.hui.calendar;

import android.view.View;

/**
 * 日期格子被点击
 */
public interface CalendarDayClickListener {
    void onViewClick(View view);
}
