/*
 * Hosts a date and time range picker. Its wheels are built by one of several BasePicker
 * subclasses, chosen by a TimeType that comes from the mtv_type XML attribute or from setMixType.
 * MixTypeView owns four Calendar objects: the selection, a lower bound ten years back, an upper
 * bound and now. It hands the same instances to every picker it creates, so pickers read and write
 * them in place. Each picker inflates its wheels into the shared container, listens to them and
 * writes stopped positions back into the calendars. Most of the date pickers refuse or pull back
 * choices that fall after now. Callers then use getRangeTexts, getDisplayText, validate and shift
 * on the picker returned by getBaseType.
 */
package hik.common.bbg.picktime.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import hik.common.bbg.picktime.DateUtils2;
import hik.common.bbg.picktime.R;
import hik.common.bbg.picktime.b.CalendarModel;
import hik.common.bbg.picktime.b.Selectable;
import hik.common.bbg.picktime.b.TimeSlot;
import hik.common.bbg.picktime.b.TimeType;
import hik.common.bbg.picktime.wheel.IOSWheelView;
import hik.common.bbg.picktime.wheel.adapter.ListWheelAdapter;
import hik.common.bbg.picktime.wheel.adapter.NumericWheelAdapter2;
import hik.common.bbg.picktime.wheel.listener.OnWheelChangedListener2;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A vertical LinearLayout holding a DialogTitleView above a wheel container, both looked up from
 * the inflated layout; the current picker is replaced whole whenever the type changes.
 */
public class MixTypeView extends LinearLayout {

    /**
     * Shared with every picker built by setMixType; the pickers mutate this same instance, so the
     * chosen value is read back through BasePicker.getSelectedCalendar.
     */
    private final Calendar selectedCalendar;
    /**
     * Set to the construction moment minus ten years; pickers use its year as the first item of
     * their year wheels, so a year wheel index is the year minus this year.
     */
    private final Calendar minCalendar;
    /**
     * Holds the construction moment and supplies the last year on the year wheels of most pickers;
     * WeekPicker ends its year wheel at nowCalendar's year instead.
     */
    private final Calendar maxCalendar;
    /**
     * Reference point for the checks that stop a selection going past today; TimePicker.setNowDate
     * changes this instance in place.
     */
    private final Calendar nowCalendar;
    private LinearLayout wheelContainer;
    private DialogTitleView titleView;
    private TimeType mixType;
    private String dialogTitle;
    /**
     * Null until setMixType receives a non-null type.
     */
    private BasePicker picker;
    /**
     * Stored here and forwarded by setShowWeekOnDayPeriod to the picker only when that picker is a
     * DayPicker.
     */
    private boolean showWeekOnDayPeriod;
    private boolean fixedMinute;

    public MixTypeView(Context context) {
        this(context, null);
    }

    public MixTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: the layout is inflated and its title and container are looked up before
     * setMixType runs at the end, because building a picker adds wheels to wheelContainer and
     * writes the title into titleView.
     */
    public MixTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setFocusable(true);
        // A clickable view consumes the taps it receives, so touches inside it are not handed to
        // views beneath it.
        setClickable(true);
        inflate(context, R.layout.bbg_picktime_view_mix_type, this);
        titleView = findViewById(R.id.dialog_title_view);
        wheelContainer = findViewById(R.id.ll_wheel_container);

        // Reads the type code and optional title from XML. The type defaults to -1 when mtv_type
        // is absent, and the title is null when mtv_title is absent, which lets setMixType fall
        // back to the type's own title resource.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MixTypeView, defStyleAttr, 0);
        int type = ta.getInt(R.styleable.MixTypeView_mtv_type, -1);
        dialogTitle = ta.getString(R.styleable.MixTypeView_mtv_title);
        // Recycled straight after reading, as TypedArray requires; no attribute is read after this
        // point.
        ta.recycle();

        selectedCalendar = Calendar.getInstance();
        minCalendar = Calendar.getInstance();
        // The lower bound is the same moment ten years earlier; with a current year Y, every year
        // wheel built from it starts at Y-10.
        minCalendar.set(Calendar.YEAR, minCalendar.get(Calendar.YEAR) - 10);
        maxCalendar = Calendar.getInstance();
        nowCalendar = Calendar.getInstance();


        // Maps the XML integer onto a TimeType by its code; if none matches, mixType keeps its
        // default of null and setMixType below only empties the container.
        for (TimeType timeType : TimeType.values()) {
            if (timeType.getCode() == type) {
                this.mixType = timeType;
                break;
            }
        }
        setMixType(this.mixType);
    }

    /**
     * Updates both the field and the visible title, so a later setMixType call keeps this title
     * instead of the type's default.
     */
    public void setDialogTitle(String title) {
        this.dialogTitle = title;
        titleView.setTitle(dialogTitle);
    }

    /**
     * Rebuilds the wheels from scratch: every existing wheel is removed before the new picker's
     * initWheels inflates fresh ones into the same container.
     */
    public void setMixType(TimeType mixType) {
        this.mixType = mixType;
        wheelContainer.removeAllViews();
        if (this.mixType == null) {
            return;
        }
        // Once any title has been set, including the default applied here, dialogTitle is
        // non-null. Later calls with a different type therefore keep the first title; call
        // setDialogTitle afterwards to change it.
        String title = dialogTitle;
        setDialogTitle(title == null ? getTitleString(this.mixType.getTitleRes()) : title);
        // Each picker receives the same four calendars. Most reset the selection to now in
        // initWheels, while TimePicker sets 08:00 to 18:00 and PromotionPicker leaves it
        // unchanged.
        switch (this.mixType) {
            case MONTH:
                picker = new MonthPicker(wheelContainer, selectedCalendar, minCalendar, maxCalendar, nowCalendar);
                break;
            case WEEK:
                picker = new WeekPicker(wheelContainer, selectedCalendar, minCalendar, maxCalendar, nowCalendar);
                break;
            case DAY:
                picker = new DayPicker(wheelContainer, selectedCalendar, minCalendar, maxCalendar, nowCalendar);
                break;
            case TIME:
                picker = new TimePicker(wheelContainer, selectedCalendar, minCalendar, maxCalendar, nowCalendar);
                break;
            case CUSTOM:
                picker = new CustomPicker(wheelContainer, selectedCalendar, minCalendar, maxCalendar, nowCalendar);
                break;
            case YEAR:
                picker = new YearPicker(wheelContainer, selectedCalendar, minCalendar, maxCalendar, nowCalendar);
                break;
            case QUARTER:
                picker = new QuarterPicker(wheelContainer, selectedCalendar, minCalendar, maxCalendar, nowCalendar);
                break;
            case PROMOTION:
                picker = new PromotionPicker(wheelContainer, selectedCalendar, minCalendar, maxCalendar, nowCalendar);
                break;
        }
        // Wheels are created and filled only here; picker methods that touch wheels need this call
        // to have run first.
        picker.initWheels(getContext());
    }

    /**
     * Takes effect on the next getDisplayText call of a DayPicker, which then adds the weekday
     * name after the date.
     */
    public void setShowWeekOnDayPeriod(boolean showWeek) {
        this.showWeekOnDayPeriod = showWeek;
        if (picker instanceof DayPicker) {
            DayPicker dayPicker = (DayPicker) picker;
            dayPicker.setShowWeek(showWeekOnDayPeriod);
        }
    }

    /**
     * With true, both minute wheels of a TimePicker offer only 00; any other picker ignores the
     * flag.
     */
    public void setFixedMinute(boolean fixedMinute) {
        this.fixedMinute = fixedMinute;
        if (picker instanceof TimePicker) {
            TimePicker tp = (TimePicker) picker;
            tp.setFixedMinute(fixedMinute);
        }
    }

    private String getTitleString(int resId) {
        return getContext().getString(resId);
    }

    public DialogTitleView getDialogTitleView() {
        return titleView;
    }

    /**
     * Returns the live picker, or null when no type has been set yet; callers drive shift,
     * validate and the text getters through it.
     */
    public BasePicker getBaseType() {
        return picker;
    }

    /**
     * Lets CustomPicker report the whole days between its start and end dates after every wheel
     * stop.
     */
    public interface DaySpanListener {

        /**
         * 时间选择范围
         * @param daySpan 一共选择了多少天
         */
        void onDaySpanChanged(int daySpan);
    }

    /**
     * A single wheel of years from minCalendar's year to maxCalendar's year; only the YEAR field
     * of the selection changes, so month and day stay as they were.
     */
    public static class YearPicker extends BasePicker {


        private IOSWheelView wheel;
        private NumericWheelAdapter2 adapter;

        public YearPicker(LinearLayout wheelContainer, Calendar selectedCalendar,
                          Calendar minCalendar, Calendar maxCalendar, Calendar nowCalendar) {

            super(wheelContainer, selectedCalendar, minCalendar, maxCalendar, nowCalendar);
        }

        @Override
        public void initWheels(Context context) {
            wheel = createWheel();
            wheel.setOnWheelChangedListener(this);

            adapter = new NumericWheelAdapter2(context,
                    minCalendar.get(Calendar.YEAR),
                    maxCalendar.get(Calendar.YEAR),
                    "%04d年"
            );
            wheel.setAdapter(adapter);
            // Runs after the adapter is set because setSelectedTime calls syncWheels, which
            // positions the wheel by index into that adapter.
            setSelectedTime(nowCalendar.getTimeInMillis());
        }

        @Override
        public String[] getRangeTexts() {
            // Both ends of the range are the bare year, the same string twice.
            String text = String.valueOf(selectedCalendar.get(Calendar.YEAR));
            return new String[]{text, text};
        }

        @Override
        public String getDisplayText() {
            return String.valueOf(selectedCalendar.get(Calendar.YEAR));
        }

        @Override
        public boolean shift(boolean forward) {
            // Refuses without changing anything when the boundary check fails; otherwise moves one
            // year and repositions the wheel to match.
            if (forward && !canMoveForward()) {
                return false;
            } else if (!forward && !canMoveBackward()) {
                return false;
            }
            selectedCalendar.add(Calendar.YEAR, forward ? 1 : -1);
            syncWheels();
            return true;
        }

        @Override
        public boolean canMoveForward() {
            int selected = selectedCalendar.get(Calendar.YEAR);
            int now = nowCalendar.get(Calendar.YEAR);
            return now > selected;
        }

        @Override
        public boolean canMoveBackward() {
            int selected = selectedCalendar.get(Calendar.YEAR);
            int minimum = minCalendar.get(Calendar.YEAR);
            return selected > minimum;
        }

        @Override
        protected void syncWheels() {
            int selectedYear = selectedCalendar.get(Calendar.YEAR);
            wheel.setCurrentItem(selectedYear - adapter.getMinValue());
        }

        @Override
        public void onWheelStopped(View wheel) {
            if (wheel == this.wheel) {
                int year = this.wheel.getCurrentItem() + adapter.getMinValue();
                selectedCalendar.set(Calendar.YEAR, year);
            }
        }
    }

    /**
     * Year and month wheels. The pair is stored into the selection when a wheel stops, and pulled
     * back to the current month if it lands after it.
     */
    public static class MonthPicker extends BasePicker {

        private IOSWheelView yearWheel, monthWheel;
        private NumericWheelAdapter2 yearAdapter, monthAdapter;

        public MonthPicker(LinearLayout wheelContainer, Calendar selectedCalendar,
                           Calendar minCalendar, Calendar maxCalendar, Calendar nowCalendar) {

            super(wheelContainer, selectedCalendar, minCalendar, maxCalendar, nowCalendar);
        }

        @Override
        public void initWheels(Context context) {
            // Wheels appear left to right in creation order, since createWheel appends each one to
            // the container.
            yearWheel = createWheel();
            monthWheel = createWheel();

            yearWheel.setOnWheelChangedListener(this);
            monthWheel.setOnWheelChangedListener(this);

            yearAdapter = new NumericWheelAdapter2(context,
                    minCalendar.get(Calendar.YEAR),
                    maxCalendar.get(Calendar.YEAR),
                    "%04d年"
            );
            // Months are shown 1 to 12, so a wheel index equals the Calendar MONTH value (0 to
            // 11).
            monthAdapter = new NumericWheelAdapter2(context, 1, 12, "%02d月");

            yearWheel.setAdapter(yearAdapter);
            monthWheel.setAdapter(monthAdapter);
            setSelectedTime(nowCalendar.getTimeInMillis());
        }

        @Override
        public String[] getRangeTexts() {
            // MONTH_FORMAT is applied to the full selected date; both range ends are identical.
            String text = DateFormats.MONTH_FORMAT.format(selectedCalendar.getTime());
            return new String[]{text, text};
        }

        @Override
        public String getDisplayText() {
            return DateFormats.MONTH_FORMAT.format(selectedCalendar.getTime());
        }

        @Override
        public boolean shift(boolean forward) {
            if (forward && !canMoveForward()) {
                return false;
            } else if (!forward && !canMoveBackward()) {
                return false;
            }
            // Calendar.add carries into the year, so moving forward from December gives January of
            // the next year, and it keeps the day within the new month's length.
            selectedCalendar.add(Calendar.MONTH, forward ? 1 : -1);
            syncWheels();
            return true;
        }

        @Override
        public boolean canMoveForward() {
            // Months are turned into 1-based numbers so both sides of the comparison use the same
            // scale as the wheel values.
            int year = selectedCalendar.get(Calendar.YEAR);
            int month = selectedCalendar.get(Calendar.MONTH) + 1;

            int nowYear = nowCalendar.get(Calendar.YEAR);
            int nowMonth = nowCalendar.get(Calendar.MONTH) + 1;
            // Passes now's [year, month] first and the selection's second, so the answer is about
            // whether now ranks above the selected month.
            return DateUtils2.isGreater(new int[]{nowYear, nowMonth}, new int[]{year, month});
        }

        @Override
        public boolean canMoveBackward() {
            int year = selectedCalendar.get(Calendar.YEAR);
            int month = selectedCalendar.get(Calendar.MONTH) + 1;

            int minYear = minCalendar.get(Calendar.YEAR);
            int minMonth = minCalendar.get(Calendar.MONTH) + 1;
            // Mirrors the forward check against minCalendar, with the selection's [year, month]
            // passed first.
            return DateUtils2.isGreater(new int[]{year, month}, new int[]{minYear, minMonth});
        }

        @Override
        protected void syncWheels() {
            int minimumYear = minCalendar.get(Calendar.YEAR);

            int selectedYear = selectedCalendar.get(Calendar.YEAR);
            int selectedMonth = selectedCalendar.get(Calendar.MONTH) + 1;

            // The index maths mirror the adapters: year minus minCalendar's year, and month minus
            // one.
            yearWheel.setCurrentItem(selectedYear - minimumYear);
            monthWheel.setCurrentItem(selectedMonth - 1);
        }

        @Override
        public void onWheelStopped(View wheel) {
            // Reads both wheels whichever one stopped, so year changes and month changes go
            // through the same path.
            int year = yearWheel.getCurrentItem() + yearAdapter.getMinValue();
            int month = monthWheel.getCurrentItem() + 1;

            int nowYear = nowCalendar.get(Calendar.YEAR);
            int nowMonth = nowCalendar.get(Calendar.MONTH) + 1;
            // A month after the current one snaps the selection and both wheels back to the
            // current month.
            if (DateUtils2.isGreater(new int[]{year, month}, new int[]{nowYear, nowMonth})) {
                selectedCalendar.set(Calendar.YEAR, nowYear);
                selectedCalendar.set(Calendar.MONTH, nowMonth - 1);
                syncWheels();
            } else {
                // The day is clamped to the length of the target month before year and month are
                // written, so the lenient Calendar does not roll over. For example, moving the
                // 31st into a 28-day February sets day 28 instead of landing in March.
                selectedCalendar.set(Calendar.DAY_OF_MONTH, Math.min(selectedCalendar.get(Calendar.DAY_OF_MONTH), DateUtils2.getDaysInMonth(year, month)));
                selectedCalendar.set(Calendar.YEAR, year);
                selectedCalendar.set(Calendar.MONTH, month - 1);
            }
        }
    }

    /**
     * A year wheel plus a list of week slots for the chosen year from CalendarModel. The choice is
     * kept as an index into that list and is written into the calendars only when range texts are
     * requested or a shift happens.
     */
    public static class WeekPicker extends BasePicker {

        private IOSWheelView yearWheel, weekWheel;
        private NumericWheelAdapter2 yearAdapter;
        private ListWheelAdapter<TimeSlot> weekAdapter;
        private CalendarModel weekCalendar;
        /**
         * -1 means no week is chosen; getSelectedWeek then returns null and both move checks
         * answer false.
         */
        private int selectedWeekIndex = -1;
        /**
         * Slot index of today within the current year's list. It is fixed when the wheels are
         * built and is used to block choosing a later week of the current year.
         */
        private int currentWeekNumber;
        /**
         * Receives the end date of the selected slot in applyWeekToDates; only range texts read
         * it.
         */
        private Calendar endCalendar;

        public WeekPicker(LinearLayout wheelContainer, Calendar selectedCalendar,
                          Calendar minCalendar, Calendar maxCalendar, Calendar nowCalendar) {

            super(wheelContainer, selectedCalendar, minCalendar, maxCalendar, nowCalendar);
            endCalendar = Calendar.getInstance();
        }

        @Override
        public void initWheels(Context context) {
            yearWheel = createWheel();
            weekWheel = createWheel();

            int now = nowCalendar.get(Calendar.YEAR);
            // The model is first built for the current year so currentWeekNumber can be found
            // before any other year is loaded.
            weekCalendar = new CalendarModel(now);
            weekCalendar.buildYear();
            currentWeekNumber = weekCalendar.findSlotIndex(nowCalendar.getTimeInMillis());
            yearWheel.setOnWheelChangedListener(this);
            weekWheel.setOnWheelChangedListener(this);

            // The year wheel ends at the current year rather than at maxCalendar's year.
            yearAdapter = new NumericWheelAdapter2(context,
                    minCalendar.get(Calendar.YEAR),
                    now,
                    "%04d年");
            yearWheel.setAdapter(yearAdapter);

            weekAdapter = new ListWheelAdapter<>(context, weekCalendar.getSlots());
            weekWheel.setAdapter(weekAdapter);
            // setSelectedTime moves the selection to now, and syncWheels then loads that year's
            // slots and picks the slot containing today.
            setSelectedTime(nowCalendar.getTimeInMillis());
        }

        @Override
        protected void syncWheels() {
            // Loads the selected year's slots before searching them, because findSlotIndex looks
            // only in the slots currently built. An index outside the adapter's range leaves the
            // week wheel and selectedWeekIndex as they were.
            int minYear = minCalendar.get(Calendar.YEAR);
            int year = selectedCalendar.get(Calendar.YEAR);
            yearWheel.setCurrentItem(year - minYear);
            setWeekYear(year);
            int index = weekCalendar.findSlotIndex(selectedCalendar.getTimeInMillis());
            if (index >= 0 && index < weekAdapter.getItemCount()) {
                weekWheel.setCurrentItem(index);
                selectedWeekIndex = index;
            }
        }

        @Override
        public void onWheelStopped(View wheel) {
            // The year is read for both branches; the week branch needs it for the comparison
            // against the current year.
            int year = yearWheel.getCurrentItem() + yearAdapter.getMinValue();
            if (wheel == this.yearWheel) {
                // A new year rebuilds the slot list, so the previous index no longer refers to the
                // same week.
                selectedCalendar.set(Calendar.YEAR, year);
                setWeekYear(year);
                if (weekAdapter.getItemCount() > 0) {     //修改年份后选中第一周
                    selectedWeekIndex = 0;
                    weekWheel.setCurrentItem(0);
                } else {
                    selectedWeekIndex = -1;
                }
            } else if (wheel == this.weekWheel) {
                // The wheel index serves as the week number in the comparison against [current
                // year, currentWeekNumber]. A later week of the current year puts the wheel back
                // on the last accepted index and keeps selectedWeekIndex unchanged.
                int selectedWeekNumber = this.weekWheel.getCurrentItem();
                int currentYear = nowCalendar.get(Calendar.YEAR);
                if (DateUtils2.isGreater(new int[]{year, selectedWeekNumber},
                        new int[]{currentYear, currentWeekNumber}
                )) {      //不能选择大于当前年的的周数
                    if (weekAdapter.getItemCount() > 0) {
                        weekWheel.setCurrentItem(selectedWeekIndex);
                    }
                } else {
                    selectedWeekIndex = selectedWeekNumber;
                }
            }
        }

        @Override
        public String[] getRangeTexts() {
            // Has a side effect: the selected slot's start date is written into selectedCalendar
            // and its end date into endCalendar before formatting, so calling this also moves the
            // selection to the week's first day.
            applyWeekToDates();
            String startTime = DateFormats.DATE_FORMAT.format(selectedCalendar.getTime());
            String endTime = DateFormats.DATE_FORMAT.format(endCalendar.getTime());
            return new String[]{startTime, endTime};
        }

        @Override
        public String getDisplayText() {
            // The range is joined with a spaced dash; calling this also runs applyWeekToDates
            // through getRangeTexts.
            String[] texts = getRangeTexts();
            return String.format(Locale.getDefault(), "%s - %s", texts[0], texts[1]);
        }

        /**
         * Does nothing when no slot is selected, leaving both calendars as they were; the slot's
         * months are 1-based and are shifted to Calendar's 0-based field.
         */
        private void applyWeekToDates() {
            TimeSlot slot = getSelectedWeek();
            if (slot != null) {
                selectedCalendar.set(Calendar.YEAR, slot.getStartYear());
                selectedCalendar.set(Calendar.MONTH, slot.getStartMonth() - 1);
                selectedCalendar.set(Calendar.DAY_OF_MONTH, slot.getStartDay());
                endCalendar.set(Calendar.YEAR, slot.getEndYear());
                endCalendar.set(Calendar.MONTH, slot.getEndMonth() - 1);
                endCalendar.set(Calendar.DAY_OF_MONTH, slot.getEndDay());
            }
        }

        /**
         * Any exception from the adapter lookup is printed and turned into null, so callers only
         * need to handle the null case.
         */
        private TimeSlot getSelectedWeek() {
            if (selectedWeekIndex == -1) {
                return null;
            }
            try {
                return weekAdapter.getItem(selectedWeekIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Rebuilds the slots and re-sets the adapter only when the year differs from the one the
         * model holds, so repeated syncs within a year keep the same list.
         */
        private void setWeekYear(int year) {
            if (weekCalendar.getLimit() != year) {
                weekCalendar.setLimit(year);
                weekCalendar.buildYear();
                weekAdapter.setItems(weekCalendar.getSlots());
                weekWheel.setAdapter(weekAdapter);
            }
        }

        @Override
        public boolean shift(boolean forward) {
            if (forward && !canMoveForward()) {
                return false;
            } else if (!forward && !canMoveBackward()) {
                return false;
            }
            // The selection is first pinned to the start of the chosen week, then moved seven
            // days. syncWheels then finds the slot holding the new date, loading the neighbouring
            // year's slots when the move crosses a year.
            applyWeekToDates();
            selectedCalendar.add(Calendar.DAY_OF_MONTH, forward ? 7 : -7);
            syncWheels();
            return true;
        }

        @Override
        public boolean canMoveForward() {
            TimeSlot slot = getSelectedWeek();
            if (slot == null) {
                return false;
            }
            int selectedEndYear = slot.getEndYear();
            int selectedEndMonth = slot.getEndMonth();
            int selectedEndDay = slot.getEndDay();

            int nowYear = nowCalendar.get(Calendar.YEAR);
            int nowMonth = nowCalendar.get(Calendar.MONTH) + 1;
            int nowDay = nowCalendar.get(Calendar.DAY_OF_MONTH);
            return DateUtils2.isGreater(new int[]{nowYear, nowMonth, nowDay}, new int[]{selectedEndYear, selectedEndMonth, selectedEndDay})
                    || (
                    (
                            selectedEndYear == nowYear && selectedEndMonth == nowMonth && selectedEndDay == nowDay
                    )
                            && selectedWeekIndex < weekAdapter.getItemCount() - 2
            );
        }

        @Override
        public boolean canMoveBackward() {
            TimeSlot slot = getSelectedWeek();
            if (slot == null) {
                return false;
            }
            int selectedStartYear = slot.getStartYear();
            int selectedStartMonth = slot.getStartMonth();
            int selectedStartDay = slot.getStartDay();

            int minimumYear = minCalendar.get(Calendar.YEAR);
            int minimumMonth = minCalendar.get(Calendar.MONTH) + 1;
            int minimumDay = minCalendar.get(Calendar.DAY_OF_MONTH);
            return DateUtils2.isGreater(
                    new int[]{selectedStartYear, selectedStartMonth, selectedStartDay},
                    new int[]{minimumYear, minimumMonth, minimumDay}
            ) || (
                    (selectedStartYear == minimumYear && selectedStartMonth == minimumMonth && selectedStartDay == minimumDay)
                            && selectedWeekIndex > 0
            );
        }
    }

    /**
     * Year, month and day wheels for one date. The day wheel's length follows the selected month,
     * and dates after today are replaced by now.
     */
    public static class DayPicker extends BasePicker {

        private IOSWheelView yearWheel, monthWheel, dayWheel;
        private NumericWheelAdapter2 yearAdapter, monthAdapter, dayAdapter;

        private boolean showWeek;
        /**
         * Today's date text, fixed at construction; getDisplayText compares the formatted
         * selection against it to add the today label.
         */
        private final String todayText;


        public DayPicker(LinearLayout wheelContainer, Calendar selectedCalendar,
                         Calendar minCalendar, Calendar maxCalendar, Calendar nowCalendar) {

            super(wheelContainer, selectedCalendar, minCalendar, maxCalendar, nowCalendar);
            todayText = DateFormats.DATE_FORMAT.format(nowCalendar.getTime());
        }

        @Override
        public void initWheels(Context context) {
            yearWheel = createWheel();
            monthWheel = createWheel();
            dayWheel = createWheel();

            yearAdapter = new NumericWheelAdapter2(context,
                    minCalendar.get(Calendar.YEAR),
                    maxCalendar.get(Calendar.YEAR),
                    "%04d年"
            );
            monthAdapter = new NumericWheelAdapter2(context, 1, 12, "%02d月");
            // Sized from the selection's month at build time; syncWheels and wheel stops resize it
            // as months change.
            dayAdapter = new NumericWheelAdapter2(context, 1, getDaysInMonth(), "%02d日");

            yearWheel.setOnWheelChangedListener(this);
            monthWheel.setOnWheelChangedListener(this);
            dayWheel.setOnWheelChangedListener(this);

            yearWheel.setAdapter(yearAdapter);
            monthWheel.setAdapter(monthAdapter);
            dayWheel.setAdapter(dayAdapter);
            setSelectedTime(nowCalendar.getTimeInMillis());
        }

        /**
         * Only getDisplayText reads this flag; the wheels are unaffected.
         */
        public void setShowWeek(boolean showWeek) {
            this.showWeek = showWeek;
        }

        @Override
        public String[] getRangeTexts() {
            String text = DateFormats.DATE_FORMAT.format(selectedCalendar.getTime());
            return new String[]{text, text};
        }

        @Override
        public String getDisplayText() {
            String[] texts = getRangeTexts();
            // Today is detected by comparing formatted strings, so a selection on today's date
            // matches whatever its time of day.
            boolean isToday = TextUtils.equals(todayText, texts[0]);
            if (showWeek) {
                String week = DateUtils2.getChineseWeekName(selectedCalendar);
                String text = String.format(Locale.getDefault(), "%s %s", texts[0], week);
                // With the weekday shown, the today marker is put in parentheses; without it, the
                // marker is appended after a space.
                return isToday ? text + " (今天)" : text;
            }
            return isToday ? texts[0] + " 今天" : texts[0];
        }


        @Override
        public boolean shift(boolean forward) {
            if (forward && !canMoveForward()) {
                return false;
            } else if (!forward && !canMoveBackward()) {
                return false;
            }
            // Calendar.add carries across month and year ends, so the last day of a month moves to
            // the 1st of the next.
            selectedCalendar.add(Calendar.DAY_OF_MONTH, forward ? 1 : -1);
            syncWheels();
            return true;
        }

        @Override
        protected void syncWheels() {
            int minimumYear = minCalendar.get(Calendar.YEAR);

            int year = selectedCalendar.get(Calendar.YEAR);
            int month = selectedCalendar.get(Calendar.MONTH) + 1;
            int day = selectedCalendar.get(Calendar.DAY_OF_MONTH);

            yearWheel.setCurrentItem(year - minimumYear);
            monthWheel.setCurrentItem(month - 1);
            updateDayAdapter(year, month);
            dayWheel.setCurrentItem(day - 1);
        }

        @Override
        public boolean canMoveForward() {
            int year = selectedCalendar.get(Calendar.YEAR);
            int month = selectedCalendar.get(Calendar.MONTH) + 1;
            int day = selectedCalendar.get(Calendar.DAY_OF_MONTH);

            int nowYear = nowCalendar.get(Calendar.YEAR);
            int nowMonth = nowCalendar.get(Calendar.MONTH) + 1;
            int nowDay = nowCalendar.get(Calendar.DAY_OF_MONTH);
            // Now's [year, month, day] is passed first, so the test asks whether now ranks above
            // the selection.
            return DateUtils2.isGreater(new int[]{nowYear, nowMonth, nowDay}, new int[]{year, month, day});
        }

        @Override
        public boolean canMoveBackward() {
            int year = selectedCalendar.get(Calendar.YEAR);
            int month = selectedCalendar.get(Calendar.MONTH) + 1;
            int day = selectedCalendar.get(Calendar.DAY_OF_MONTH);


            int minimumYear = minCalendar.get(Calendar.YEAR);
            int minimumMonth = minCalendar.get(Calendar.MONTH) + 1;
            int minimumDay = minCalendar.get(Calendar.DAY_OF_MONTH);
            return DateUtils2.isGreater(new int[]{year, month, day}, new int[]{minimumYear, minimumMonth, minimumDay});
        }

        /**
         * Re-sets the wheel's adapter only when updateMaxValue reports a change, avoiding a reset
         * when the month length is the same.
         */
        private void updateDayAdapter(int year, int month) {
            int maxValue = DateUtils2.getDaysInMonth(year, month);
            if (dayAdapter.updateMaxValue(maxValue)) {
                dayWheel.setAdapter(dayAdapter);
            }
        }

        /**
         * A date after today resets the whole selection, time of day included, to now and
         * repositions every wheel; otherwise only year, month and day are written.
         */
        private void applyDate(int year, int month, int day) {
            int nowYear = nowCalendar.get(Calendar.YEAR);
            int nowMonth = nowCalendar.get(Calendar.MONTH) + 1;
            int nowDay = nowCalendar.get(Calendar.DAY_OF_MONTH);
            if (DateUtils2.isGreater(new int[]{year, month, day}, new int[]{nowYear, nowMonth, nowDay})) {
                selectedCalendar.setTimeInMillis(nowCalendar.getTimeInMillis());
                syncWheels();
            } else {
                selectedCalendar.set(Calendar.YEAR, year);
                selectedCalendar.set(Calendar.MONTH, month - 1);
                selectedCalendar.set(Calendar.DAY_OF_MONTH, day);
            }
        }

        @Override
        public void onWheelStopped(View wheel) {
            int year, month, day;
            // For a year or month stop, the day wheel is resized first and the day is read
            // afterwards, so the value comes from the wheel once its new adapter is in place.
            if (wheel == this.yearWheel || wheel == this.monthWheel) {
                year = yearAdapter.getMinValue() + yearWheel.getCurrentItem();
                month = monthWheel.getCurrentItem() + 1;
                updateDayAdapter(year, month);
                day = dayWheel.getCurrentItem() + 1;
                applyDate(year, month, day);
            } else if (wheel == this.dayWheel) {
                year = yearAdapter.getMinValue() + yearWheel.getCurrentItem();
                month = monthWheel.getCurrentItem() + 1;
                day = dayWheel.getCurrentItem() + 1;
                applyDate(year, month, day);
            }
        }
    }

    /**
     * Start and end times of day, each with hour and minute wheels, separated by a fixed one-item
     * wheel showing 至; dates are not moved by this picker.
     */
    public static class TimePicker extends BasePicker {

        private IOSWheelView hourWheel, minuteWheel, endHourWheel, endMinuteWheel, toWheel;
        private NumericWheelAdapter2 startHourAdapter, startMinuteAdapter, endHourAdapter, endMinuteAdapter;

        /**
         * Copies the selection's moment in the constructor, so start and end share a date and
         * differ only in the hours and minutes set later.
         */
        private final Calendar endCalendar;

        private boolean fixedMinute;

        public TimePicker(LinearLayout wheelContainer, Calendar selectedCalendar,
                          Calendar minCalendar, Calendar maxCalendar, Calendar nowCalendar) {

            super(wheelContainer, selectedCalendar, minCalendar, maxCalendar, nowCalendar);
            endCalendar = Calendar.getInstance();
            endCalendar.setTimeInMillis(selectedCalendar.getTimeInMillis());
        }

        @Override
        void initWheels(Context context) {

            hourWheel = createWheel();
            minuteWheel = createWheel();

            toWheel = createWheel();
            // This wheel gets no listener; it only separates the two pairs.
            toWheel.setAdapter(new ListWheelAdapter<String>(context, Arrays.asList("至")));

            endHourWheel = createWheel();
            endMinuteWheel = createWheel();

            startHourAdapter = new NumericWheelAdapter2(context, 0, 23, "%02d时");
            startMinuteAdapter = new NumericWheelAdapter2(context, 0, 59, "%02d分");
            endHourAdapter = new NumericWheelAdapter2(context, 0, 23, "%02d时");
            endMinuteAdapter = new NumericWheelAdapter2(context, 0, 59, "%02d分");

            hourWheel.setAdapter(startHourAdapter);
            minuteWheel.setAdapter(startMinuteAdapter);
            endHourWheel.setAdapter(endHourAdapter);
            endMinuteWheel.setAdapter(endMinuteAdapter);

            hourWheel.setOnWheelChangedListener(this);
            minuteWheel.setOnWheelChangedListener(this);
            endHourWheel.setOnWheelChangedListener(this);
            endMinuteWheel.setOnWheelChangedListener(this);

            // The default range is 08:00 to 18:00, written before the wheels are synced so they
            // open on these values.
            selectedCalendar.set(Calendar.HOUR_OF_DAY, 8);
            selectedCalendar.set(Calendar.MINUTE, 0);

            endCalendar.set(Calendar.HOUR_OF_DAY, 18);
            endCalendar.set(Calendar.MINUTE, 0);

            syncWheels();
            syncEndWheels();
            // Applies the stored flag now that both minute wheels exist; setFixedMinute does
            // nothing while either of them is null.
            setFixedMinute(fixedMinute);
        }

        @Override
        public String validate() {
            if (DateUtils2.isGreater(
                    new int[]{selectedCalendar.get(Calendar.HOUR_OF_DAY), selectedCalendar.get(Calendar.MINUTE)},
                    new int[]{endCalendar.get(Calendar.HOUR_OF_DAY), endCalendar.get(Calendar.MINUTE)}
            )) {
                return context.getString(R.string.picktime_error_end_smaller_than_start);
            }
            return null;
        }

        @Override
        public String[] getRangeTexts() {
            // TIME_FORMAT is applied to both calendars; their dates come from the same moment, so
            // the texts differ only in time.
            String startTime = DateFormats.TIME_FORMAT.format(selectedCalendar.getTime());
            String endTime = DateFormats.TIME_FORMAT.format(endCalendar.getTime());
            return new String[]{startTime, endTime};
        }

        @Override
        public String getDisplayText() {
            String[] times = getRangeTexts();
            return String.format(Locale.getDefault(), "%s-%s", times[0], times[1]);
        }

        /**
         * Creates a missing adapter, otherwise resizes the existing one to end at 0 or 59; a wheel
         * gets its adapter re-set when the adapter was created or changed.
         */
        void setFixedMinute(boolean fixedMinute) {
            this.fixedMinute = fixedMinute;
            if (minuteWheel != null && endMinuteWheel != null) {
                // Fixed minutes leave a single item, 00, on each minute wheel.
                int maxValue = this.fixedMinute ? 0 : 59;
                boolean updated = true;
                if (startMinuteAdapter == null) {
                    startMinuteAdapter = new NumericWheelAdapter2(context, 0, maxValue, "%02d分");
                } else {
                    updated = startMinuteAdapter.updateMaxValue(maxValue);
                }
                if (updated) {
                    minuteWheel.setAdapter(startMinuteAdapter);
                }

                if (endMinuteAdapter == null) {
                    endMinuteAdapter = new NumericWheelAdapter2(context, 0, maxValue, "%02d分");
                } else {
                    updated = endMinuteAdapter.updateMaxValue(maxValue);
                }
                if (updated) {
                    endMinuteWheel.setAdapter(endMinuteAdapter);
                }
            }
        }

        /**
         * Writes into the nowCalendar shared with MixTypeView; the month is 1-based here and
         * converted to Calendar's 0-based field.
         */
        public void setNowDate(int year, int month, int day) {
            nowCalendar.set(Calendar.YEAR, year);
            nowCalendar.set(Calendar.MONTH, month - 1);
            nowCalendar.set(Calendar.DAY_OF_MONTH, day);
        }

        @Override
        void syncWheels() {
            int hour = selectedCalendar.get(Calendar.HOUR_OF_DAY);
            int minute = selectedCalendar.get(Calendar.MINUTE);

            hourWheel.setCurrentItem(hour);
            minuteWheel.setCurrentItem(minute);
        }

        void syncEndWheels() {
            int hour = endCalendar.get(Calendar.HOUR_OF_DAY);
            int minute = endCalendar.get(Calendar.MINUTE);

            endHourWheel.setCurrentItem(hour);
            endMinuteWheel.setCurrentItem(minute);
        }

        @Override
        public boolean shift(boolean forward) {
            return false;
        }

        @Override
        public void onWheelStopped(View wheel) {
            // Only the pair containing the stopped wheel is written back; the other calendar keeps
            // its earlier value.
            boolean start = wheel == hourWheel || wheel == minuteWheel;
            applyTime(
                    hourWheel.getCurrentItem(),
                    minuteWheel.getCurrentItem(),
                    endHourWheel.getCurrentItem(),
                    endMinuteWheel.getCurrentItem(),
                    start
            );
        }

        private void applyTime(int hourOfDay, int minute, int endHourOfDay, int endMinute, boolean start) {
            if (start) {
                selectedCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                selectedCalendar.set(Calendar.MINUTE, minute);
            } else {
                endCalendar.set(Calendar.HOUR_OF_DAY, endHourOfDay);
                endCalendar.set(Calendar.MINUTE, endMinute);
            }
        }

        @Override
        public boolean canMoveForward() {
            return true;
        }

        @Override
        public boolean canMoveBackward() {
            return true;
        }
    }

    /**
     * A non-static inner class, so each instance belongs to a MixTypeView. It shows
     * caller-supplied Selectable items on one wheel and tracks the chosen one as an index.
     */
    public class PromotionPicker extends BasePicker {

        private IOSWheelView wheel;
        private ListWheelAdapter<Selectable> adapter;
        /**
         * -1 until items arrive; the getters treat any index outside the list as no selection.
         */
        private int selectedIndex = -1;

        public PromotionPicker(LinearLayout wheelContainer, Calendar selectedCalendar,
                               Calendar minCalendar, Calendar maxCalendar, Calendar nowCalendar) {

            super(wheelContainer, selectedCalendar, minCalendar, maxCalendar, nowCalendar);

        }

        @Override
        void initWheels(Context context) {
            wheel = createWheel();

            // Starts with no items; nothing is selected until setItems is called.
            adapter = new ListWheelAdapter<Selectable>(context, null);
            wheel.setAdapter(adapter);
            wheel.setOnWheelChangedListener(this);
        }

        /**
         * Replaces the list, re-sets the adapter so the wheel shows it, and selects the first
         * item; an empty list leaves selectedIndex at its earlier value.
         */
        public void setItems(List<Selectable> items) {
            adapter.setItems(items);
            wheel.setAdapter(adapter);
            if (adapter.getItemCount() >= 1) {
                selectedIndex = 0;
                syncWheels();
            }
        }

        @Override
        public String[] getRangeTexts() {
            int itemCount = adapter.getItemCount();
            if (selectedIndex < 0 || selectedIndex >= itemCount) {
                return new String[]{"", ""};
            }
            // Uses the first two option strings as the range ends, with null entries turned into
            // empty strings.
            String[] options = adapter.getItem(selectedIndex).getOptions();
            return new String[]{
                    options[0] == null ? "" : options[0],
                    options[1] == null ? "" : options[1]
            };
        }

        @Override
        public String getDisplayText() {
            int itemCount = adapter.getItemCount();
            if (selectedIndex < 0 || selectedIndex >= itemCount) {
                return "";
            }
            return adapter.getItem(selectedIndex).getTitle();
        }

        @Override
        public boolean shift(boolean forward) {
            if (forward && !canMoveForward()) {
                return false;
            } else if (!forward && !canMoveBackward()) {
                return false;
            }
            // Steps by one item after the bounds check, so the index stays between 0 and size-1
            // here.
            if (forward) {
                selectedIndex++;
            } else {
                selectedIndex--;
            }
            syncWheels();
            return true;
        }

        @Override
        public boolean canMoveForward() {
            int size = adapter.getItemCount();
            // Needs a valid index that is not the last: with three items, indexes 0 and 1 can move
            // forward.
            return selectedIndex >= 0 && size > 0 && selectedIndex < size - 1;
        }

        @Override
        public boolean canMoveBackward() {
            int size = adapter.getItemCount();
            // Needs an index above zero; the upper bound is not checked here.
            return selectedIndex > 0 && size > 0;
        }

        @Override
        void syncWheels() {
            int size = adapter.getItemCount();
            if (selectedIndex >= 0 && size > 0 && selectedIndex < size) {
                wheel.setCurrentItem(selectedIndex);
            }
        }

        @Override
        public void onWheelStopped(View wheel) {
            // Stores the wheel position as it is; the getters later check it against the item
            // count.
            selectedIndex = this.wheel.getCurrentItem();
        }
    }

    /**
     * Free start and end dates on two sets of year, month and day wheels; validate checks their
     * order and span, and stepping is disabled.
     */
    public class CustomPicker extends BasePicker {

        private IOSWheelView startYearWheel, startMonthWheel, startDayWheel;
        private IOSWheelView endYearWheel, endMonthWheel, endDayWheel;
        private NumericWheelAdapter2 startYearAdapter, startMonthAdapter, startDayAdapter;
        private NumericWheelAdapter2 endYearAdapter, endMonthAdapter, endDayAdapter;

        /**
         * Optional; when set, it receives the span after every wheel stop.
         */
        private DaySpanListener daySpanListener;

        /**
         * End of the range, kept apart from the shared selectedCalendar, which holds the start.
         */
        private Calendar endCalendar;

        public CustomPicker(LinearLayout wheelContainer, Calendar selectedCalendar,
                            Calendar minCalendar, Calendar maxCalendar, Calendar nowCalendar) {

            super(wheelContainer, selectedCalendar, minCalendar, maxCalendar, nowCalendar);
            endCalendar = Calendar.getInstance();
            endCalendar.setTimeInMillis(selectedCalendar.getTimeInMillis());
        }

        @Override
        void initWheels(Context context) {
            startYearWheel = createWheel();
            startMonthWheel = createWheel();
            startDayWheel = createWheel();

            endYearWheel = createWheel();
            endMonthWheel = createWheel();
            endDayWheel = createWheel();

            startYearAdapter = new NumericWheelAdapter2(context, minCalendar.get(Calendar.YEAR), maxCalendar.get(Calendar.YEAR), "%04d年");
            endYearAdapter = new NumericWheelAdapter2(context, minCalendar.get(Calendar.YEAR), maxCalendar.get(Calendar.YEAR), "%04d年");

            startMonthAdapter = new NumericWheelAdapter2(context, 1, 12, "%02d月");
            endMonthAdapter = new NumericWheelAdapter2(context, 1, 12, "%02d月");


            // Both day adapters start with the length of the selection's month and are resized as
            // each side's month changes.
            int maxDays = getDaysInMonth();
            startDayAdapter = new NumericWheelAdapter2(context, 1, maxDays, "%02d日");
            endDayAdapter = new NumericWheelAdapter2(context, 1, maxDays, "%02d日");

            startYearWheel.setAdapter(startYearAdapter);
            startMonthWheel.setAdapter(startMonthAdapter);
            startDayWheel.setAdapter(startDayAdapter);

            endYearWheel.setAdapter(endYearAdapter);
            endMonthWheel.setAdapter(endMonthAdapter);
            endDayWheel.setAdapter(endDayAdapter);

            startYearWheel.setOnWheelChangedListener(this);
            startMonthWheel.setOnWheelChangedListener(this);
            startDayWheel.setOnWheelChangedListener(this);

            endYearWheel.setOnWheelChangedListener(this);
            endMonthWheel.setOnWheelChangedListener(this);
            endDayWheel.setOnWheelChangedListener(this);
            // Both ends open on the current moment, so the range starts as a single day.
            setSelectedTime(nowCalendar.getTimeInMillis());
            setEndTime(nowCalendar.getTimeInMillis());
        }

        @Override
        public String validate() {
            // Reads wheel positions rather than the calendars, so the check matches what is on
            // screen.
            int[] start = getStartValues();
            int[] end = getEndValues();

            if (DateUtils2.isGreater(start, end)) {
                return context.getString(R.string.picktime_error_end_smaller_than_start);
            }
            // Only years are compared: a start in year Y with an end in Y+6 fails, while Y+5
            // passes whatever the months.
            if (end[0] - start[0] > 5) {

                return context.getString(R.string.picktime_error_end_bigger_than_5);
            }
            return null;
        }

        @Override
        public boolean shift(boolean forward) {
            return false;
        }

        @Override
        public String[] getRangeTexts() {
            return new String[]{
                    DateFormats.DATE_FORMAT.format(selectedCalendar.getTime()),
                    DateFormats.DATE_FORMAT.format(endCalendar.getTime())
            };
        }

        @Override
        public String getDisplayText() {
            String[] texts = getRangeTexts();
            return String.format(Locale.getDefault(), "%s - %s", texts[0], texts[1]);
        }

        @Override
        public boolean canMoveForward() {
            return false;
        }

        @Override
        public boolean canMoveBackward() {
            return false;
        }

        public void setDaySpanListener(DaySpanListener listener) {
            this.daySpanListener = listener;
        }

        /**
         * Zero or negative millis are ignored, leaving the end date and its wheels unchanged.
         */
        private void setEndTime(long millis) {
            if (millis > 0L) {
                endCalendar.setTimeInMillis(millis);
                syncEndWheels();
            }
        }

        @Override
        protected void syncWheels() {
            int minimumYear = minCalendar.get(Calendar.YEAR);

            int year = selectedCalendar.get(Calendar.YEAR);
            int month = selectedCalendar.get(Calendar.MONTH) + 1;
            int day = selectedCalendar.get(Calendar.DAY_OF_MONTH);

            startYearWheel.setCurrentItem(year - minimumYear);
            startMonthWheel.setCurrentItem(month - 1);
            updateDayAdapter(true, year, month);
            startDayWheel.setCurrentItem(day - 1);
        }

        private void syncEndWheels() {
            int minimumYear = minCalendar.get(Calendar.YEAR);

            int year = endCalendar.get(Calendar.YEAR);
            int month = endCalendar.get(Calendar.MONTH) + 1;
            int day = endCalendar.get(Calendar.DAY_OF_MONTH);

            endYearWheel.setCurrentItem(year - minimumYear);
            endMonthWheel.setCurrentItem(month - 1);
            updateDayAdapter(false, year, month);
            endDayWheel.setCurrentItem(day - 1);
        }

        /**
         * The flag picks which day wheel and adapter are resized; updateMaxValue's result decides
         * whether the adapter is re-set.
         */
        private void updateDayAdapter(boolean start, int year, int month) {
            int max = DateUtils2.getDaysInMonth(year, month);
            if (start) {
                if (startDayAdapter.updateMaxValue(max)) {
                    startDayWheel.setAdapter(startDayAdapter);
                }
            } else {
                if (endDayAdapter.updateMaxValue(max)) {
                    endDayWheel.setAdapter(endDayAdapter);
                }
            }
        }

        /**
         * A future date on either side is pulled back to today's year, month and day while that
         * calendar keeps its time of day, and only that side's wheels are re-synced.
         */
        private void applyDate(boolean start, int year, int month, int day) {
            int nowYear = nowCalendar.get(Calendar.YEAR);
            int nowMonth = nowCalendar.get(Calendar.MONTH) + 1;
            int nowDay = nowCalendar.get(Calendar.DAY_OF_MONTH);

            Calendar calendar = start ? selectedCalendar : endCalendar;
            if (DateUtils2.isGreater(new int[]{year, month, day}, new int[]{nowYear, nowMonth, nowDay})) {
                calendar.set(Calendar.YEAR, nowYear);
                calendar.set(Calendar.MONTH, nowMonth - 1);
                calendar.set(Calendar.DAY_OF_MONTH, nowDay);
                if (start) {
                    syncWheels();
                } else {
                    syncEndWheels();
                }
            } else {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month - 1);
                calendar.set(Calendar.DAY_OF_MONTH, day);
            }
        }

        @Override
        public void onWheelStopped(View wheel) {
            // Same order as DayPicker: for a year or month stop, the day wheel is resized before
            // the day is read.
            if (wheel == startYearWheel || wheel == startMonthWheel) {
                int year = startYearAdapter.getMinValue() + startYearWheel.getCurrentItem();
                int month = startMonthWheel.getCurrentItem() + 1;
                updateDayAdapter(true, year, month);
                applyDate(true, year, month, startDayWheel.getCurrentItem() + 1);
            } else if (wheel == startDayWheel) {
                int year = startYearAdapter.getMinValue() + startYearWheel.getCurrentItem();
                int month = startMonthWheel.getCurrentItem() + 1;
                int day = startDayWheel.getCurrentItem() + 1;
                applyDate(true, year, month, day);
            } else if (wheel == endYearWheel || wheel == endMonthWheel) {
                int year = endYearAdapter.getMinValue() + endYearWheel.getCurrentItem();
                int month = endMonthWheel.getCurrentItem() + 1;
                updateDayAdapter(false, year, month);
                applyDate(false, year, month, endDayWheel.getCurrentItem() + 1);
            } else if (wheel == endDayWheel) {
                int year = endYearAdapter.getMinValue() + endYearWheel.getCurrentItem();
                int month = endMonthWheel.getCurrentItem() + 1;
                int day = endDayWheel.getCurrentItem() + 1;
                applyDate(false, year, month, day);
            }
            if (daySpanListener != null) {
                // Whole days between the two calendars, truncated by integer division. Both take
                // their time of day from now, so a start on the 1st and an end on the 8th gives 7.
                long daySpan = endCalendar.getTimeInMillis() - selectedCalendar.getTimeInMillis();
                daySpanListener.onDaySpanChanged((int) (daySpan / 1000 / 60 / 60 / 24));
            }
        }

        /**
         * Year index plus the adapter's first year, then the 1-based month and day, mirroring
         * getStartValues.
         */
        private int[] getEndValues() {
            int year = endYearAdapter.getMinValue() + endYearWheel.getCurrentItem();
            int month = endMonthWheel.getCurrentItem() + 1;
            int day = endDayWheel.getCurrentItem() + 1;
            return new int[]{year, month, day};
        }

        private int[] getStartValues() {
            int year = startYearAdapter.getMinValue() + startYearWheel.getCurrentItem();
            int month = startMonthWheel.getCurrentItem() + 1;
            int day = startDayWheel.getCurrentItem() + 1;
            return new int[]{year, month, day};
        }
    }

    /**
     * Year and quarter wheels. The quarter lives in selectedQuarter, and the calendars carry only
     * the year until setQuarterBounds writes the quarter's bounds into them.
     */
    public static class QuarterPicker extends BasePicker {

        private IOSWheelView yearWheel, quarterWheel;
        private NumericWheelAdapter2 yearAdapter, quarterAdapter;

        private Calendar endCalendar;
        private int selectedQuarter;
        /**
         * The quarter containing now, fixed at construction; it is the latest quarter that can be
         * chosen in the current year.
         */
        private final int maxQuarter;


        public QuarterPicker(LinearLayout wheelContainer, Calendar selectedCalendar,
                             Calendar minCalendar, Calendar maxCalendar, Calendar nowCalendar) {

            super(wheelContainer, selectedCalendar, minCalendar, maxCalendar, nowCalendar);
            endCalendar = Calendar.getInstance();
            // The end calendar starts at the same moment as the selection; shift and
            // onWheelStopped keep both years in step.
            endCalendar.setTimeInMillis(selectedCalendar.getTimeInMillis());
            maxQuarter = DateUtils2.getQuarter(nowCalendar);
        }

        @Override
        public void initWheels(Context context) {
            yearWheel = createWheel();
            quarterWheel = createWheel();

            // Opens on the current quarter; setSelectedTime below supplies the current year.
            selectedQuarter = maxQuarter;

            yearWheel.setOnWheelChangedListener(this);
            quarterWheel.setOnWheelChangedListener(this);

            yearAdapter = new NumericWheelAdapter2(context, minCalendar.get(Calendar.YEAR), maxCalendar.get(Calendar.YEAR), "%04d年");
            yearWheel.setAdapter(yearAdapter);

            quarterAdapter = new NumericWheelAdapter2(context, 1, 4, "%d季");
            quarterWheel.setAdapter(quarterAdapter);
            setSelectedTime(nowCalendar.getTimeInMillis());
        }

        @Override
        public Calendar getSelectedCalendar() {
            DateUtils2.setQuarterBounds(selectedCalendar, selectedQuarter, true);
            return selectedCalendar;
        }

        @Override
        public String[] getRangeTexts() {
            // Both bounds are written on each call: the start into the selection and the end into
            // endCalendar.
            DateUtils2.setQuarterBounds(selectedCalendar, selectedQuarter, true);
            DateUtils2.setQuarterBounds(endCalendar, selectedQuarter, false);
            String startTime = DateFormats.DATE_FORMAT.format(selectedCalendar.getTime());
            String endTime = DateFormats.DATE_FORMAT.format(endCalendar.getTime());
            return new String[]{startTime, endTime};
        }

        @Override
        public String getDisplayText() {
            int year = selectedCalendar.get(Calendar.YEAR);
            String quarterText;
            // Any value outside 1 to 4 is shown as the first quarter.
            switch (selectedQuarter) {
                case 1:
                    quarterText = "一";
                    break;
                case 2:
                    quarterText = "二";
                    break;
                case 3:
                    quarterText = "三";
                    break;
                case 4:
                    quarterText = "四";
                    break;
                default:
                    quarterText = "一";
                    break;
            }
            // The year is padded to four digits and followed by the quarter numeral.
            return String.format(Locale.getDefault(), "%04d第%s季度", year, quarterText);
        }

        @Override
        public boolean shift(boolean forward) {
            if (forward && !canMoveForward()) {
                return false;
            } else if (!forward && !canMoveBackward()) {
                return false;
            }

            // Quarters wrap across years: quarter 4 moved forward becomes 5, which is turned into
            // 1 with both calendars moved one year on. Quarter 1 moved back becomes 0, which is
            // turned into 4 of the previous year.
            selectedQuarter = forward ? selectedQuarter + 1 : selectedQuarter - 1;

            if (selectedQuarter == 0) {
                selectedQuarter = 4;
                selectedCalendar.add(Calendar.YEAR, -1);
                endCalendar.add(Calendar.YEAR, -1);
            } else if (selectedQuarter == 5) {
                selectedQuarter = 1;
                selectedCalendar.add(Calendar.YEAR, 1);
                endCalendar.add(Calendar.YEAR, 1);
            }

            syncWheels();
            return true;
        }

        @Override
        public boolean canMoveForward() {
            int year = selectedCalendar.get(Calendar.YEAR);

            int nowYear = nowCalendar.get(Calendar.YEAR);
            // Now's [year, maxQuarter] is passed first, like the other pickers' forward checks.
            return DateUtils2.isGreater(new int[]{nowYear, maxQuarter}, new int[]{year, selectedQuarter});
        }

        @Override
        public boolean canMoveBackward() {
            int year = selectedCalendar.get(Calendar.YEAR);

            int minYear = minCalendar.get(Calendar.YEAR);
            // The lowest pair is minCalendar's year with quarter 1.
            return DateUtils2.isGreater(new int[]{year, selectedQuarter}, new int[]{minYear, 1});
        }

        @Override
        protected void syncWheels() {
            int year = selectedCalendar.get(Calendar.YEAR);
            // The quarter index is the quarter minus one, since the adapter runs 1 to 4.
            yearWheel.setCurrentItem(year - yearAdapter.getMinValue());
            quarterWheel.setCurrentItem(selectedQuarter - 1);
        }

        @Override
        public void onWheelStopped(View wheel) {
            int year = yearWheel.getCurrentItem() + yearAdapter.getMinValue();
            int quarter = quarterWheel.getCurrentItem() + 1;

            int nowYear = nowCalendar.get(Calendar.YEAR);
            // A choice after the current quarter resets year and quarter to now and moves the
            // wheels back; otherwise both calendars take the year and the quarter is stored.
            if (DateUtils2.isGreater(new int[]{year, quarter}, new int[]{nowYear, maxQuarter})) {
                selectedCalendar.set(Calendar.YEAR, nowYear);
                endCalendar.set(Calendar.YEAR, nowYear);
                selectedQuarter = maxQuarter;
                syncWheels();
            } else {
                selectedCalendar.set(Calendar.YEAR, year);
                endCalendar.set(Calendar.YEAR, year);
                selectedQuarter = quarter;
            }
        }
    }

    /**
     * Common state and helpers for all pickers: the container that receives wheels, an inflater
     * and the four shared calendars. Subclasses implement initWheels, syncWheels and the range and
     * movement methods, and receive wheel stops through the listener.
     */
    public static abstract class BasePicker implements OnWheelChangedListener2 {

        /**
         * Taken from the container, so subclasses can load strings and build adapters without a
         * separate Context.
         */
        final Context context;
        final LayoutInflater inflater;
        final LinearLayout wheelContainer;

        final Calendar selectedCalendar;
        final Calendar minCalendar;
        final Calendar maxCalendar;
        final Calendar nowCalendar;


        public BasePicker(LinearLayout wheelContainer,
                          Calendar selectedCalendar,
                          Calendar minCalendar,
                          Calendar maxCalendar,
                          Calendar nowCalendar) {
            this.wheelContainer = wheelContainer;
            this.context = wheelContainer.getContext();
            this.inflater = LayoutInflater.from(context);
            this.selectedCalendar = selectedCalendar;
            this.minCalendar = minCalendar;
            this.maxCalendar = maxCalendar;
            this.nowCalendar = nowCalendar;

        }

        /**
         * Zero or negative values are ignored. Otherwise the shared selection is overwritten and
         * the wheels repositioned, which needs initWheels to have created them.
         */
        public void setSelectedTime(long timeInMillis) {
            if (timeInMillis > 0L) {
                selectedCalendar.setTimeInMillis(timeInMillis);
                syncWheels();
            }
        }

        public Calendar getSelectedCalendar() {
            return selectedCalendar;
        }

        /**
         * 初始化
         */
        abstract void initWheels(Context context);

        /**
         * 校验返回，null 校验正确
         */
        public String validate() {
            // The default accepts every selection; TimePicker and CustomPicker override it with
            // their own checks.
            return null;
        }

        /**
         * 获取选中时间范围
         */
        public abstract String[] getRangeTexts();

        /**
         * 获取时间的显示文本
         */
        public abstract String getDisplayText();

        /**
         * Moves the selection one step and returns whether it moved; most implementations consult
         * canMoveForward or canMoveBackward first.
         */
        public abstract boolean shift(boolean forward);


        public abstract boolean canMoveForward();

        public abstract boolean canMoveBackward();

        /**
         * 获取指定 年月的天数
         */
        int getDaysInMonth() {
            // Uses the selection's year and its month converted to 1-based.
            return DateUtils2.getDaysInMonth(
                    selectedCalendar.get(Calendar.YEAR),
                    selectedCalendar.get(Calendar.MONTH) + 1
            );
        }

        IOSWheelView createWheel() {
            // Inflated without a parent, so the layout params come from the code below rather than
            // from the XML root.
            IOSWheelView wheel = (IOSWheelView) inflater.inflate(R.layout.bbg_picktime_iwv, null, false);
            // Zero width with weight 1 shares the row equally, so three wheels each take a third
            // of the width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            params.gravity = Gravity.CENTER_VERTICAL;
            wheelContainer.addView(wheel, params);
            return wheel;
        }

        @Override
        public void onWheelChanged(View wheel, int oldValue, int newValue) {
        }

        /**
         * Moves every wheel to match the calendars; setSelectedTime and shift rely on it after
         * changing the selection.
         */
        abstract void syncWheels();

    }

}
