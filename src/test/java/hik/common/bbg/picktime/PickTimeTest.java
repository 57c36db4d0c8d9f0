/*
 * The tests open DateTimeDialog in a plain activity, with a range from 2015-01-01 to 2030-12-31
 * and 2021-03-15 preselected. They then move its wheels and press its buttons directly, reading
 * the Date that the confirm listener receives. The result is compared as milliseconds against
 * day(), so the dialog must report local midnight of the chosen day.
 */
package hik.common.bbg.picktime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import hik.common.bbg.picktime.wheel.WheelView;

/** The date wheel dialog as the room, roommate and visitor screens open it. */
@RunWith(RobolectricTestRunner.class)
public class PickTimeTest {

    /**
     * clear() zeroes every field, including time and milliseconds, so the value is local midnight.
     * The month is 1-based here: day(2021, 3, 15) sets Calendar month 2.
     */
    private static long day(int y, int m, int d) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, d);
        return c.getTimeInMillis();
    }

    private static DateTimeDialog open(AppCompatActivity activity, AtomicReference<Date> picked, AtomicBoolean cancelled) {
        // The confirm listener keeps the first date of the array; the cancel listener only raises
        // the flag.
        DateTimeDialog dialog = DateTimeDialog.newInstance("yyyyMMdd", 0);
        dialog.setCancelListener(() -> cancelled.set(true));
        dialog.setConfirmListener(dates -> picked.set(dates[0]));
        dialog.setDialogTitle("选择时间");
        dialog.setDateRange(day(2015, 1, 1), day(2030, 12, 31));
        dialog.setSelectedDate(day(2021, 3, 15));
        dialog.show(activity.getSupportFragmentManager(), "timePickDialog");
        // Idling the main looper runs the pending fragment transaction, so the dialog and its
        // wheels exist before getDialog is used.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void confirmReportsTheShownDateAndAWheelMoveChangesIt() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AtomicReference<Date> picked = new AtomicReference<>();
        AtomicBoolean cancelled = new AtomicBoolean();
        DateTimeDialog dialog = open(activity, picked, cancelled);
        View root = dialog.getDialog().getWindow().getDecorView();

        root.findViewById(R.id.tv_confirm_pick).performClick();
        assertEquals(day(2021, 3, 15), picked.get().getTime());

        WheelView dayWheel = root.findViewById(R.id.iwv_day);
        WheelView monthWheel = root.findViewById(R.id.iwv_month);
        // Wheel items are 0-based, so the 15th is item 14.
        assertEquals(14, dayWheel.getCurrentItem());
        dayWheel.setCurrentItem(19);
        // Day item 19 is the 20th and month item 1 is February, which gives 2021-02-20.
        monthWheel.setCurrentItem(1);
        root.findViewById(R.id.tv_confirm_pick).performClick();
        assertEquals(day(2021, 2, 20), picked.get().getTime());
        assertFalse(cancelled.get());

        // Cancel fires even after two confirms; the flag was false until now.
        root.findViewById(R.id.tv_cancel_pick).performClick();
        assertTrue(cancelled.get());
    }

    @Test
    public void theDayWheelFollowsTheMonthLength() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AtomicReference<Date> picked = new AtomicReference<>();
        DateTimeDialog dialog = open(activity, picked, new AtomicBoolean());
        View root = dialog.getDialog().getWindow().getDecorView();
        WheelView dayWheel = root.findViewById(R.id.iwv_day);
        WheelView monthWheel = root.findViewById(R.id.iwv_month);
        // Item 30 is the 31st, valid in March.
        dayWheel.setCurrentItem(30);       // 31 March
        monthWheel.setCurrentItem(1);      // February 2021 has 28 days
        // After the switch to February 2021, the day wheel shrinks to 28 items and the selection
        // falls back to the 28th.
        assertEquals(28, dayWheel.getItemCount());
        root.findViewById(R.id.tv_confirm_pick).performClick();
        assertNotNull(picked.get());
        assertEquals(day(2021, 2, 28), picked.get().getTime());
    }
}
