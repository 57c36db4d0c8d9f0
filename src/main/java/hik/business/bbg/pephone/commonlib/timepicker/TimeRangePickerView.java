/*
 * Two-date picker: a start day and an end day, each picked on year, month and day wheels whose
 * selections are mirrored into curYear/curMonthOfYear/curDayOfMonth and the *2 fields. Callers
 * fill the wheels with setData or reInintView. After that, onChanged rebuilds a day wheel whenever
 * its year or month moves, and onStop snaps a side back to today if it lands in the future. On OK,
 * the start must not be after the end and the span must fit maxDayDiff before okClickListener3
 * gets both dates.
 */
package hik.business.bbg.pephone.commonlib.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.commonlib.utils.DateUtils;
import hik.business.bbg.pephone.commonlib.wheelview.IOSWheelView;
import hik.business.bbg.pephone.commonlib.wheelview.adapters.NumericWheelAdapter;
import hik.business.bbg.pephone.commonlib.wheelview.listeners.OnWheelChangedListener;
import hik.business.bbg.pephone.commonlib.widget.SingleToast;

import java.util.Calendar;

public class TimeRangePickerView extends BasePickerView implements View.OnClickListener, OnWheelChangedListener {
	private IOSWheelView wheelYear;
	private IOSWheelView wheelMonth;
	private IOSWheelView wheelDay;

	private IOSWheelView wheelYear2;
	private IOSWheelView wheelMonth2;
	private IOSWheelView wheelDay2;

	private int curMonthOfYear2;
	private int curYear2;
	private int curDayOfMonth2;


	/**
	 * Upper bound checked in onClick against DateUtils.calDayDiff(start, end) + 1.
	 */
	private int maxDayDiff = 31;


	public TimeRangePickerView(Context context) {
		super(context);
		// context is assigned only after super returns, and initView needs it for LayoutInflater;
		// the wheels get no adapters until setData or reInintView runs.
		this.context = context;
		initView();
	}

	public TimeRangePickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	/**
	 * Expects 1-based months and days; the fields are stored first because initDatePick and
	 * initDatePick2 read them to size the day wheels and select items.
	 */
	public void setData(int startYear,int startMonthOfYear,int startDayOfMonth,
						int endYear,int endMonthOfYear,int endDayOfMonth){
		curYear=startYear;
		curMonthOfYear=startMonthOfYear;
		curDayOfMonth=startDayOfMonth;

		curYear2=endYear;
		curMonthOfYear2=endMonthOfYear;
		curDayOfMonth2=endDayOfMonth;

		initDatePick();
		initDatePick2();
	}
	
	private void initView(){
  		// With attachToRoot true the inflated result is this view itself, so the ids are looked up
  		// among its children.
  		View view = LayoutInflater.from(context).inflate(R.layout.bbg_pephone_time_range_pick_layout,this,true);
  		wheelYear = view.findViewById(R.id.chain_time_year);
		wheelMonth = view.findViewById(R.id.chain_time_month);
		wheelDay = view.findViewById(R.id.chain_time_day);

		wheelYear2 = view.findViewById(R.id.chain_time_year2);
		wheelMonth2 = view.findViewById(R.id.chain_time_month2);
		wheelDay2 = view.findViewById(R.id.chain_time_day2);

		btnCancel = view.findViewById(R.id.chain_time_cancel);
		btnCancel.setOnClickListener(this);

		btnOk = view.findViewById(R.id.chain_time_ok);
		btnOk.setOnClickListener(this);
	}

	/**
	 * Puts both sides on today, giving a one-day range.
	 */
	public void reInintView(){

		curYear = todayYear;
		curMonthOfYear = todayMonthOfYear;
		curDayOfMonth = todayDayOfMonth;

		curYear2 = todayYear;
		curMonthOfYear2 = todayMonthOfYear;
		curDayOfMonth2 = todayDayOfMonth;

		initDatePick();
		initDatePick2();
	}
	/**
	 * Year items run from MIN_YEAR to todayYear. initDay runs before setWheelTime so the day wheel
	 * already has the month's length when its item is set. The 1-based values become 0-based
	 * indexes, e.g. 2024-03-05 selects items 14, 2 and 4.
	 */
	public void initDatePick() {
		NumericWheelAdapter adapterYear = new NumericWheelAdapter(context, MIN_YEAR, todayYear, "%04d年");
		wheelYear.setAdapter(adapterYear);
		wheelYear.setOnWheelChangedListener(this);

		NumericWheelAdapter adapterMonth = new NumericWheelAdapter(context, 1, 12, "%02d月");
		wheelMonth.setAdapter(adapterMonth);
		wheelMonth.setOnWheelChangedListener(this);
		wheelDay.setOnWheelChangedListener(this);
		initDay(curYear,curMonthOfYear);
		setWheelTime(curYear - MIN_YEAR, curMonthOfYear - 1, curDayOfMonth - 1);
	}

	/**
	 * Same steps as initDatePick, applied to the end-date wheels and the *2 fields.
	 */
	public void initDatePick2() {
		NumericWheelAdapter adapterYear = new NumericWheelAdapter(context, MIN_YEAR, todayYear, "%04d年");
		wheelYear2.setAdapter(adapterYear);
		wheelYear2.setOnWheelChangedListener(this);

		NumericWheelAdapter adapterMonth = new NumericWheelAdapter(context, 1, 12, "%02d月");
		wheelMonth2.setAdapter(adapterMonth);
		wheelMonth2.setOnWheelChangedListener(this);
		wheelDay2.setOnWheelChangedListener(this);
		initDay2(curYear2,curMonthOfYear2);
		setWheelTime2(curYear2 - MIN_YEAR, curMonthOfYear2 - 1, curDayOfMonth2 - 1);
	}



	public void setTitle(String title) {
		Title.setText(title);
	}

	private void setWheelTime(int year, int month, int day) {
		wheelYear.setCurrentItem(year);
		wheelMonth.setCurrentItem(month);
		wheelDay.setCurrentItem(day);
	}

	private void setWheelTime2(int year, int month, int day) {
		wheelYear2.setCurrentItem(year);
		wheelMonth2.setCurrentItem(month);
		wheelDay2.setCurrentItem(day);
	}

	/**
	 * Replaces the day adapter with 1..month length and pulls the selection back if it is past the
	 * end, e.g. day 31 selected when switching to April (30 days) moves to item 29, day 30.
	 */
	private void initDay(int year, int month) {
		int day=getDay(year,month);
		NumericWheelAdapter adapter2 = new NumericWheelAdapter(context, 1, day, "%02d日");
		wheelDay.setAdapter(adapter2);
		int curItem = wheelDay.getCurrentItem();
		if (curItem + 1 > day) {
			wheelDay.setCurrentItem(day - 1);
		}
	}

	private void initDay2(int year, int month) {
		int day=getDay(year,month);
		NumericWheelAdapter adapter2 = new NumericWheelAdapter(context, 1, day, "%02d日");
		wheelDay2.setAdapter(adapter2);
		int curItem = wheelDay2.getCurrentItem();
		if (curItem + 1 > day) {
			wheelDay2.setCurrentItem(day - 1);
		}
	}


	@Override
	public void onClick(View view) {
		if (view == btnCancel) {
			if (cancelClickListener != null) {
				cancelClickListener.onCancelClick();
			}
		}else if (btnOk == view) {
			if (okClickListener3 != null) {
				curYear=wheelYear.getCurrentItem()+ MIN_YEAR;
				curMonthOfYear=wheelMonth.getCurrentItem()+1;
				curDayOfMonth = wheelDay.getCurrentItem() + 1;

				curYear2 = wheelYear2.getCurrentItem() + MIN_YEAR;
				curMonthOfYear2 = wheelMonth2.getCurrentItem() + 1;
				curDayOfMonth2 = wheelDay2.getCurrentItem() + 1;
				Calendar calendar=Calendar.getInstance();
				// Calendar.set takes a 0-based month, so the month index is passed unchanged. Both
				// calendars keep the current time of day, so equal dates do not count as start after end.
				calendar.set(wheelYear.getCurrentItem()+MIN_YEAR, wheelMonth.getCurrentItem(), wheelDay.getCurrentItem()+1);

				Calendar calendar2=Calendar.getInstance();
				calendar2.set(wheelYear2.getCurrentItem() + MIN_YEAR, wheelMonth2.getCurrentItem(), wheelDay2.getCurrentItem() + 1);

				if (calendar.getTimeInMillis() > calendar2.getTimeInMillis()) {
					SingleToast.make().setText(R.string.wheel_mouth_select_time_error).show();

				} else {
					// Start not after end, but the span is too long: a second toast is shown and
					// the listener is not called.
					if (DateUtils.calDayDiff(calendar.getTime(), calendar2.getTime()) + 1 > maxDayDiff) {
						SingleToast.make().setText(R.string.wheel_day_max_difference).show();
					} else {
						okClickListener3.onOkClick(curYear, curMonthOfYear, curDayOfMonth,curYear2,curMonthOfYear2,curDayOfMonth2);
					}
				}
			}
		}
	}

	@Override
	public void onChanged(View picker, int oldVal, int newVal) {
		if (picker == wheelMonth || picker == wheelYear || picker == wheelDay) {
			if (picker == wheelMonth || picker == wheelYear) {
				curYear=wheelYear.getCurrentItem()+MIN_YEAR;
				curMonthOfYear= wheelMonth.getCurrentItem()+1;
				initDay(curYear, curMonthOfYear);
			}
			curDayOfMonth=wheelDay.getCurrentItem()+1;
		}else if(picker == wheelMonth2 || picker == wheelYear2 || picker == wheelDay2){
			if (picker == wheelMonth2 || picker == wheelYear2) {
				curYear2 = wheelYear2.getCurrentItem() + MIN_YEAR;
				curMonthOfYear2 = wheelMonth2.getCurrentItem() + 1;
				initDay2(curYear2, curMonthOfYear2);
			}
			curDayOfMonth2 = wheelDay2.getCurrentItem() + 1;
		}

	}

	@Override
	public void onStop(View picker) {
		if (picker == wheelMonth || picker == wheelYear || picker == wheelDay) {
			Calendar curCalendar = Calendar.getInstance();
			long currentTime = curCalendar.getTimeInMillis();
			curCalendar.set(curYear, curMonthOfYear - 1, curDayOfMonth);
			if (curCalendar.getTimeInMillis() > currentTime) {
				curYear = todayYear;
				curMonthOfYear = todayMonthOfYear;
				curDayOfMonth = todayDayOfMonth;
				initDatePick();
			}
		}else if(picker == wheelMonth2 || picker == wheelYear2 || picker == wheelDay2){
			Calendar curCalendar = Calendar.getInstance();
			long currentTime = curCalendar.getTimeInMillis();
			curCalendar.set(curYear2, curMonthOfYear2 - 1, curDayOfMonth2);
			if (curCalendar.getTimeInMillis() > currentTime) {
				curYear2 = todayYear;
				curMonthOfYear2 = todayMonthOfYear;
				curDayOfMonth2 = todayDayOfMonth;
				initDatePick2();
			}
		}
	}

}
