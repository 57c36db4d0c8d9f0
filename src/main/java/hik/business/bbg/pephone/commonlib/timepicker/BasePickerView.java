/*
 * Base view for date pickers that records today's year, month (1-12) and day when constructed. It
 * also finds today's row index in a WeekDate built for the current year, so subclasses can select
 * and clamp against today. It holds the cancel and ok buttons, the four listener slots that
 * subclasses call back on confirm, and the cur* fields that subclasses keep in step with their
 * wheels. getDay gives a month's length for building day wheels.
 */
package hik.business.bbg.pephone.commonlib.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;

public class BasePickerView extends RelativeLayout {
	protected TextView Title;
	protected View btnCancel;
	protected View btnOk;
	
	protected OnCancelClickListener cancelClickListener;
	protected OnOkClickListener okClickListener;
	protected OnOkClickListener2 okClickListener2;
	protected OnOkClickListener3 okClickListener3;

	protected static final String FORMAT_LENGTH_2="%02d";
	/**
	 * Earliest selectable year: subclasses map wheel item index 0 to this year, so item = year -
	 * MIN_YEAR, e.g. 2024 is item 14.
	 */
	protected static final int MIN_YEAR=2010;
	
	protected Context context;
	
	protected int todayYear;
	protected int todayMonthOfYear;
	protected int todayDayOfMonth;
	
	protected int curMonthOfYear;
	protected int curYear;
	protected int curDayOfMonth;
	/**
	 * Index of today's week in the WeekDate list for the current year, or -1 if no week's
	 * start..end range holds the current time.
	 */
	protected int todayWeekPosition;

	public BasePickerView(Context context) {
		super(context);
		initToday();
	}

	public BasePickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initToday();
	}
	
	
	
	public void setOnCancelClickListener(OnCancelClickListener cancelClickListener) {
		this.cancelClickListener = cancelClickListener;
	}

	public void setOnOkClickListener(OnOkClickListener okClickListener) {
		this.okClickListener = okClickListener;
	}

	
	public void setWeekOkClickListener(OnOkClickListener2 okClickListener2) {
		this.okClickListener2 = okClickListener2;
	}

	public void setRangeOkClickListener(OnOkClickListener3 okClickListener3) {
		this.okClickListener3 = okClickListener3;
	}
	

	/**
	 * Sets the calendar to day 1 of month (1-12) and rolls the date back one day; roll wraps
	 * inside the same month instead of moving to the previous one, so it lands on the last day,
	 * e.g. year 2024, month 2 gives 29.
	 */
	protected int getDay(int year, int month) {
		int day;
		Calendar calendar=Calendar.getInstance();
		calendar.set(Calendar.YEAR,year);
		calendar.set(Calendar.MONTH,month-1);
		calendar.set(Calendar.DATE,1);
		calendar.roll(Calendar.DATE, -1);
		day=calendar.get(Calendar.DATE);
		return day;
	}

	public interface OnCancelClickListener{
		void onCancelClick();
	}

	public interface OnOkClickListener{
		void onOkClick(int year,int monthOfYear,int dayOfMonth);
	}

	public interface OnOkClickListener2{
		void onOkClick(int year,int weekPosition, Week week);
	}

	public interface OnOkClickListener3{
		void onOkClick(int startYear,int startMonthOfYear,int startDayOfMonth,
					   int endYear,int endMonthOfYear,int endDayOfMonth);
	}
	
	/**
	 * Runs from both constructors before any subclass setup; initDate must come before
	 * getWeekIndexByDate because the week list stays empty until it runs.
	 */
	private void initToday(){
		Calendar calendar=Calendar.getInstance();
		todayYear=calendar.get(Calendar.YEAR);
		todayMonthOfYear=calendar.get(Calendar.MONTH)+1;
		todayDayOfMonth=calendar.get(Calendar.DAY_OF_MONTH);

		WeekDate weekDate  = new WeekDate(todayYear);
		weekDate.initDate();

		todayWeekPosition = weekDate.getWeekIndexByDate(calendar.getTimeInMillis());
	}
	
}
