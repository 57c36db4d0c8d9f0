/*
 * A fixed-size header cell that shows one weekday's label, picked from string resources by the
 * Calendar day constant.
 */
package hik.hui.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import hik.hui.calendar.format.HeaderStyle;
import hik.hui.calendar.util.ThemeColors;

import java.util.Calendar;

@SuppressLint("ViewConstructor")
class WeekdayView extends AppCompatTextView {

    private HeaderStyle style;

    /**
     * Holds a Calendar constant, SUNDAY (1) through SATURDAY (7).
     */
    private int weekday;

    /**
     * A text size of 12 is in scaled pixels, the unit setTextSize(float) uses.
     */
    public WeekdayView(Context context, int weekday) {
        super(context);
        this.style = HeaderStyle.DEFAULT;
        setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setTextAlignment(TEXT_ALIGNMENT_CENTER);
        }
        setTextSize(12.0f);
        setTextColor(ThemeColors.getWeekdayTextColor(context));
        setWeekday(weekday);
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
        setText(getWeekdayLabel());
    }

    /**
     * Any value outside SUNDAY to SATURDAY falls back to the Sunday label instead of failing.
     */
    private int getWeekdayLabel() {
        int res;
        if (weekday == Calendar.SUNDAY) {
            res = R.string.hui_calendar_sun;
        } else if (weekday == Calendar.MONDAY) {
            res = R.string.hui_calendar_mon;
        } else if (weekday == Calendar.TUESDAY) {
            res = R.string.hui_calendar_tue;
        } else if (weekday == Calendar.WEDNESDAY) {
            res = R.string.hui_calendar_wen;
        } else if (weekday == Calendar.THURSDAY) {
            res = R.string.hui_calendar_thur;
        } else if (weekday == Calendar.FRIDAY) {
            res = R.string.hui_calendar_fri;
        } else if (weekday == Calendar.SATURDAY) {
            res = R.string.hui_calendar_sat;
        } else {
            res = R.string.hui_calendar_sun;
        }
        return res;
    }

    /**
     * Uses the same width rule as the day cells, at least the 32dp dimension. The height is forced
     * to the 40dp dimension, shorter than the 48dp day rows.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(
                MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY
                        ? getResources().getDimensionPixelSize(R.dimen.hui_calendar_32dp) : width,
                getResources().getDimensionPixelSize(R.dimen.hui_calendar_32dp)), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(
                        getResources().getDimensionPixelSize(R.dimen.hui_calendar_40dp),
                        MeasureSpec.EXACTLY));
    }
}
