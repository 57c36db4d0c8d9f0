/*
 * Tests for shared widgets, each created directly through its public calls in a bare
 * AppCompatActivity. The widgets covered are the grid and vertical action sheets, the integer and
 * decimal steppers, the horizontal and vertical calendars, the week title, the bubble popup and
 * the icon button. Helpers build the host, lay a tree out at 1080×1920 in repeated rounds, make
 * numbered DataBean lists, and collect views of a type. Dialog tests show the fragment, idle so it
 * is added, then look inside its window's decor view.
 */
package hik.hui.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalsabex.hui.actionsheetview.DataBean;
import com.dalsabex.hui.actionsheetview.gridDialog.GridDialog;
import com.dalsabex.hui.actionsheetview.gridDialog.GridVerticalDialog;
import com.dalsabex.hui.stepper.HuiStepperTypeDefault;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import hik.hui.bubble.view.BubblePopup;
import hik.hui.button.HUIIconButton;
import hik.hui.calendar.model.CalendarDay;

/** The shared widgets no screen of the app opens yet, each through its own public calls in a host activity. */
@RunWith(RobolectricTestRunner.class)
public class SharedWidgetsTest {

    /**
     * Builds the activity all the way through setup and sets content only when some is given. An
     * AppCompatActivity is used because the sheets are shown through getSupportFragmentManager().
     */
    private static AppCompatActivity host(View content) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        if (content != null) {
            activity.setContentView(content);
        }
        return activity;
    }

    /**
     * Three rounds of idle, measure and layout at 1080×1920, so views added by posted work or by
     * adapters get laid out in a later round.
     */
    private static void layout(View root) {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
        }
    }

    /**
     * Makes n beans labelled with their index. For example, beans(10) gives ten beans labelled 项0
     * to 项9, each with 0 as the second value.
     */
    private static ArrayList<DataBean> beans(int n) {
        ArrayList<DataBean> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            list.add(new DataBean("项" + i, 0));
        }
        return list;
    }

    /**
     * Collects the root and every view below it that is an instance of type, depth first in child
     * order, whether shown or not. It appends to out and returns it.
     */
    private static <T extends View> List<T> find(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
        return out;
    }

    @Test
    public void gridSheetPagesItsItemsEightAPage() {
        AppCompatActivity activity = host(null);
        GridDialog dialog = new GridDialog();
        Bundle args = new Bundle();
        args.putSerializable("dataBeans", beans(10));
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "grid");
        // show commits the fragment through a post, so the looper must idle before getDialog()
        // returns the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        View root = dialog.getDialog().getWindow().getDecorView();
        layout(root);
        ViewPager pager = root.findViewById(com.dalsabex.hui.actionsheetview.R.id.grid_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        RecyclerView firstPage = find(root, RecyclerView.class, new ArrayList<>()).get(0);
        assertEquals(8, firstPage.getAdapter().getItemCount());
    }

    @Test
    public void verticalSheetReportsTheRowAndPositionTapped() {
        AppCompatActivity activity = host(null);
        GridVerticalDialog dialog = new GridVerticalDialog();
        Bundle args = new Bundle();
        // The sheet reads two lists, 3 beans under dataBeans1 and 2 under dataBeans2.
        args.putSerializable("dataBeans1", beans(3));
        args.putSerializable("dataBeans2", beans(2));
        dialog.setArguments(args);
        // A lambda can only capture an effectively final variable, so the reported values go into
        // array slots.
        int[] tapped = new int[2];
        dialog.setOnItemClickListener((view, pos, group) -> {
            tapped[0] = pos;
            tapped[1] = group;
        });
        dialog.show(activity.getSupportFragmentManager(), "vertical");
        shadowOf(Looper.getMainLooper()).idle();
        View root = dialog.getDialog().getWindow().getDecorView();
        layout(root);
        RecyclerView bottom = root.findViewById(com.dalsabex.hui.actionsheetview.R.id.recyclerview_bottom);
        // Tapping the second child of the bottom list must report position 1 in group 1.
        bottom.getChildAt(1).performClick();
        assertEquals(1, tapped[0]);
        assertEquals(1, tapped[1]);
    }

    @Test
    public void stepperStepsAndKeepsItsLowerBound() {
        AppCompatActivity activity = host(null);
        HuiStepperTypeDefault stepper = new HuiStepperTypeDefault(activity);
        activity.setContentView(stepper);
        List<Number> values = new ArrayList<>();
        // Each value change is recorded, so the first entry is the value after the first add.
        stepper.setOnStepperChangeListener(values::add);
        View add = stepper.findViewById(com.dalsabex.hui.stepper.R.id.stepper_add);
        View minus = stepper.findViewById(com.dalsabex.hui.stepper.R.id.stepper_minus);
        TextView content = stepper.findViewById(com.dalsabex.hui.stepper.R.id.stepper_default_content);
        // One add shows 2, and the listener's first value is also 2.
        add.performClick();
        assertEquals("2", content.getText().toString());
        minus.performClick();
        // Three presses of minus stop at 0 instead of going below it, and at that minimum the
        // minus button is disabled.
        minus.performClick();
        minus.performClick();
        assertEquals("0", content.getText().toString());
        assertFalse("at the minimum the minus button is off", minus.isEnabled());
        assertEquals(2, values.get(0).intValue());
    }

    @Test
    public void horizontalCalendarReportsADayTapped() {
        AppCompatActivity activity = host(null);
        HuiHorizontalCalendarView calendar = new HuiHorizontalCalendarView(activity);
        activity.setContentView(calendar);
        List<CalendarDay> picked = new ArrayList<>();
        calendar.setOnDateSelectedListener((date, selected) -> {
            if (selected) {
                picked.add(date);
            }
        });
        CalendarDay today = CalendarDay.today();
        calendar.setCurrentDate(today);
        layout(activity.getWindow().getDecorView());
        // Picks the 1st of this month, or the 2nd when today is the 1st, so the tapped day is
        // never today.
        CalendarDay wanted = CalendarDay.of(today.getYear(), today.getMonth(), today.getDay() == 1 ? 2 : 1);
        DayView target = null;
        // Several day views can carry the same date, so only the first one that is shown is kept.
        // If none is found, target stays null and the click below fails the test.
        for (DayView day : find(calendar, DayView.class, new ArrayList<>())) {
            if (wanted.equals(day.getDate()) && day.isShown() && target == null) {
                target = day;
            }
        }
        target.performClick();
        assertEquals(wanted, picked.get(0));
        assertEquals(wanted, calendar.getSelectedDate());
        // The range includes a day inside it, and a day after its end falls outside.
        assertTrue(CalendarDay.of(2021, 1, 28).isInRange(CalendarDay.of(2021, 1, 1), CalendarDay.of(2021, 2, 1)));
        assertFalse(CalendarDay.of(2021, 2, 2).isInRange(CalendarDay.of(2021, 1, 1), CalendarDay.of(2021, 2, 1)));
    }

    @Test
    public void verticalCalendarEnablesOnlyTheDatesItIsGiven() {
        AppCompatActivity activity = host(null);
        HuiVerticalCalendarView calendar = new HuiVerticalCalendarView(activity);
        activity.setContentView(calendar);
        CalendarDay today = CalendarDay.today();
        // Only the 15th is passed to setDatesEnabled, and the 16th of the same month is the
        // control.
        CalendarDay listed = CalendarDay.of(today.getYear(), today.getMonth(), 15);
        CalendarDay other = CalendarDay.of(today.getYear(), today.getMonth(), 16);
        calendar.setDatesEnabled(java.util.Collections.singletonList(listed));
        layout(activity.getWindow().getDecorView());
        List<Boolean> enabled = new ArrayList<>();
        for (DayView day : find(calendar, DayView.class, new ArrayList<>())) {
            if (day.isShown() && (listed.equals(day.getDate()) || other.equals(day.getDate()))) {
                enabled.add(day.isEnabled());
            }
        }
        // Expects exactly one shown view per date, with the 15th met before the 16th in tree
        // order, so the list must be true then false.
        assertEquals("only the given date can be picked", java.util.Arrays.asList(true, false), enabled);
    }

    @Test
    public void verticalCalendarGetsItsSelectionBackFromAParcel() {
        AppCompatActivity activity = host(null);
        HuiVerticalCalendarView before = new HuiVerticalCalendarView(activity);
        activity.setContentView(before);
        // Selection mode 2 keeps both selected dates, which the restored view must return in the
        // same order.
        before.setSelectionMode(2);
        before.setDateRange(CalendarDay.of(2020, 0, 1), CalendarDay.of(2020, 11, 31));
        before.selectDate(CalendarDay.of(2020, 5, 3), true);
        before.selectDate(CalendarDay.of(2020, 5, 9), true);
        layout(activity.getWindow().getDecorView());
        android.os.Parcel parcel = android.os.Parcel.obtain();
        // Writes the saved state into a parcel, then rewinds to position 0 so it can be read back
        // as another process would read it.
        parcel.writeParcelable(before.onSaveInstanceState(), 0);
        parcel.setDataPosition(0);
        HuiVerticalCalendarView after = new HuiVerticalCalendarView(activity);
        // Reading uses the view's class loader so the saved-state class can be found. The state
        // goes into a new, unattached view.
        after.onRestoreInstanceState(parcel.readParcelable(HuiVerticalCalendarView.class.getClassLoader()));
        parcel.recycle();
        assertEquals(java.util.Arrays.asList(CalendarDay.of(2020, 5, 3), CalendarDay.of(2020, 5, 9)),
                after.getSelectedDates());
        assertEquals(CalendarDay.of(2020, 0, 1), after.getMinimumDate());
    }

    @Test
    public void weekTitleShowsOneWeekFromANewStart() {
        HuiWeekTitleView title = new HuiWeekTitleView(host(null), null);
        // Setting a new week start rebuilds the title, which must still hold seven labels.
        title.setWeekStart(2);
        assertEquals(7, title.getChildCount());
        assertEquals("一", ((TextView) title.getChildAt(0)).getText().toString());
    }

    @Test
    public void bubbleShowsItsContentBesideTheAnchor() {
        AppCompatActivity activity = host(null);
        TextView anchor = new TextView(activity);
        anchor.setText("筛选");
        activity.setContentView(anchor);
        layout(activity.getWindow().getDecorView());
        TextView content = new TextView(activity);
        content.setText("按姓名");
        boolean[] dismissed = {false};
        // Bubble colour −1 is opaque white as an ARGB int. The popup is shown below the anchor
        // with a 10-pixel offset.
        BubblePopup popup = new BubblePopup.Builder(activity).setContentView(content).setOffset(0, 10)
                .setBubbleColor(-1).setOnDismissListener(() -> dismissed[0] = true).build().show(anchor, Gravity.BOTTOM);
        assertTrue(popup.isShowing());
        // Dismissing the popup must run the dismiss listener.
        popup.dismiss();
        assertTrue(dismissed[0]);
    }

    @Test
    public void iconButtonBesideItsTextIsAsTallAsItsIcon() {
        AppCompatActivity activity = host(null);
        // The attributes set text alignment 3 and an icon height of 48px. With zero padding and an
        // AT_MOST 1080 measure, the height comes out as the icon's 48, so the label beside it adds
        // nothing.
        HUIIconButton button = new HUIIconButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(hik.hui.button.R.attr.btn_textAlign, "3")
                .addAttribute(hik.hui.button.R.attr.btn_iconHeight, "48px").build());
        button.setText("确定");
        button.setPadding(0, 0, 0, 0);
        int wrap = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST);
        button.measure(wrap, wrap);
        assertEquals(48, button.getMeasuredHeight());
    }

    /**
     * Draws the button onto a bare Canvas that overrides one drawText overload. It records the
     * last text, its baseline y, and a copy of the Paint in use at that call; text drawn through
     * other overloads is not recorded.
     */
    private static Object[] drawnLabel(HUIIconButton button) {
        Object[] drawn = new Object[3];
        button.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn[0] = text;
                drawn[1] = y;
                drawn[2] = new Paint(paint);
            }
        });
        return drawn;
    }

    @Test
    public void iconButtonDrawsItsLabelFilledInItsTextColour() {
        HUIIconButton button = new HUIIconButton(host(null), Robolectric.buildAttributeSet()
                .addAttribute(hik.hui.button.R.attr.btn_icon, "@drawable/ic_tagdot")
                .addAttribute(hik.hui.button.R.attr.btn_textAlign, "3").build());
        button.setText("确定");
        // A red text colour and an exact 300×100 measure come before drawing. The label must be
        // drawn filled, in that red.
        button.setPrimaryTextColor(0xFFFF0000);
        button.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        Object[] drawn = drawnLabel(button);
        Paint paint = (Paint) drawn[2];
        assertEquals(Paint.Style.FILL, paint.getStyle());
        assertEquals(0xFFFF0000, paint.getColor());
    }

    @Test
    public void iconButtonShowsItsLabelAfterANewIconOrText() {
        FrameLayout root = new FrameLayout(host(null));
        HUIIconButton button = new HUIIconButton(root.getContext());
        button.setText("确定");
        root.addView(button, new FrameLayout.LayoutParams(300, 100));
        layout(root);
        // Setting a new icon, then a new text, each followed by layout, must still leave the
        // current label drawn.
        button.setIcon(Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888));
        layout(root);
        assertEquals("确定", drawnLabel(button)[0]);
        button.setText("取消");
        layout(root);
        assertEquals("取消", drawnLabel(button)[0]);
    }

    @Test
    public void decimalStepperStepsUnderACommaLocale() {
        // The default locale is saved and set back in finally, so the German locale, which writes
        // decimals with a comma, does not reach other tests.
        java.util.Locale before = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            com.dalsabex.hui.stepper.model.NumberDecimalStepperModel model =
                    new com.dalsabex.hui.stepper.model.NumberDecimalStepperModel();
            model.setStepperSize(0.1f);
            model.setStepperValue(2.0f);
            // Stepping 2.0 by 0.1 must give 2.1 within 1e-9 even though the locale formats
            // decimals with a comma.
            model.addStepper();
            assertEquals(2.1, model.getStepperValue().doubleValue(), 1e-9);
        } finally {
            java.util.Locale.setDefault(before);
        }
    }
}
