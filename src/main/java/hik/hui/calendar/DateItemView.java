/*
 * A text view that holds one CalendarDay and shows only its day-of-month number.
 */
package hik.hui.calendar;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

import hik.hui.calendar.model.CalendarDay;

/**
 * 显示一个日期的文字项
 */
public class DateItemView extends AppCompatTextView {

    private CalendarDay date;

    public DateItemView(Context context) {
        super(context);
    }

    /**
     * A null date clears the text, and getDate then returns null.
     */
    public void setDate(CalendarDay date) {
        this.date = date;
        setText(date == null ? "" : String.valueOf(date.getDay()));
    }

    public CalendarDay getDate() {
        return date;
    }
}
