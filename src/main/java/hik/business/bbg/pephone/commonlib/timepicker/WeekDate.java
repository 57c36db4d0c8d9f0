/*
 * Builds the list of Monday-to-Sunday weeks for one year and looks up which week a timestamp falls
 * in. initDate walks mShowDate from January to December, and for each month updateDate lays out a
 * 6x7 grid that begins on a Monday. Each grid row becomes a Week starting at 00:00:00 on its
 * Monday and ending at 23:59:59 on its Sunday, and it is appended unless its label is already
 * listed. Neighbouring months share boundary rows, so the label check keeps each week once.
 * getWeekIndexByDate searches this list, so it finds nothing until initDate has run.
 */
package hik.business.bbg.pephone.commonlib.timepicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WeekDate {
	
	/**
	 * Each WeekDate has its own; setCurYear resets it to January of that year.
	 */
	private CustomDate mShowDate = new CustomDate();// 自定义
	private List<Week> weekList = new ArrayList<Week>();
	/**
	 * Labels of the weeks already added, e.g. "3.25-3.31"; updateDate checks it to skip rows
	 * repeated from the previous month's grid.
	 */
	private List<String> weekStrList = new ArrayList<>();
	private int mCurYear;//选择年份
    private static final int TOTAL_COL = 7; // 7列

    private static final int TOTAL_ROW = 6; // 6行

    public WeekDate(int curYear){
    	mCurYear=curYear;
    	mShowDate.setYear(mCurYear);
    	mShowDate.setMonth(1);
    	mShowDate.setDay(1);

    }


    /**
     * updateDate covers January, then 11 rightSlide calls cover February through December.
     */
    public void initDate() {

		updateDate();
		for(int i=1;i<12;i++){
			rightSlide();
		}

    }
    
    public void updateDate() {
    	CustomDate date = null;
    	int preMonthRelativeDay = 0;
		int preMonthDay = 0;  //上个月天数
		int currentMonthDay = 0;//当前月天数
		int firstWeekDay = 0; //1号在第一周中的位置

		// Passing month 0 or 13 is fine because getMonthDays wraps it, so January reads December
		// of the previous year.
		preMonthDay = DateUtil.getMonthDays(mShowDate.getYear(), mShowDate.getMonth() - 1);
    	currentMonthDay = DateUtil.getMonthDays(mShowDate.getYear(), mShowDate.getMonth());
		// If the 1st is a Wednesday, getWeekDayFromDate gives 3 and firstWeekDay is 2, so cells
		// 0-1 hold the previous month's last days and day 1 sits in cell 2.
		firstWeekDay = DateUtil.getWeekDayFromDate(mShowDate.getYear(), mShowDate.getMonth(),1) - 1;  // 注意: firstDay 为0 则表示1号为星期一 ,...6 则1号 为星期日
    	int day=0;
    	for (int j = 0; j < TOTAL_ROW; j++) {
    		String weekStr="";
			Week week=new Week();
    		for (int i = 0; i < TOTAL_COL; i++) {
    			int position = j*TOTAL_COL+i;
    			if(position>=firstWeekDay && position < firstWeekDay+ currentMonthDay) {
    				day++;
    				date = CustomDate.modifiDayForObject(mShowDate,day);
    			}else if (position<firstWeekDay){
					// For cell 0 with firstWeekDay 2 and a 31-day previous month: 31 - (2 - 0) + 1
					// = 30.
					preMonthRelativeDay=preMonthDay-(firstWeekDay-position)+1;
    				date = new CustomDate(mShowDate.getYear(),mShowDate.getMonth() - 1, preMonthRelativeDay);
    			}else if(position>=firstWeekDay + currentMonthDay){
    				date = new CustomDate(mShowDate.getYear(),mShowDate.getMonth() + 1, position-firstWeekDay-currentMonthDay+1);
    			}

				// Cell 0 is the Monday; once the inner loop ends, date holds cell 6, the Sunday,
				// which supplies the end fields below.
				if(i==0){
					week.setStartTimeStr(date.getYear()+"."+date.getMonth()+"."+date.getDay());
					week.setStartTime(DateUtil.getDateFromString(date.getYear(),date.getMonth(),date.getDay(),0,0,0).getTime());
					weekStr=date.getMonth()+"."+date.getDay()+"-";
					week.setDayStart(date.getDay());
					week.setMonthStart(date.getMonth());
					week.setYearStart(date.getYear());
				}

    		}
			week.setDayEnd(date.getDay());
			week.setMonthEnd(date.getMonth());
			week.setYearEnd(date.getYear());
			week.setEndTimeStr(date.getYear()+"."+date.getMonth()+"."+date.getDay());
			week.setEndTime(DateUtil.getDateFromString(date.getYear(),date.getMonth(),date.getDay(),23,59,59).getTime());
			weekStr+=date.getMonth()+"."+date.getDay();


			// A row whose Sunday falls after mCurYear is kept only when that Sunday is day 1-6.
			if(date.year > mCurYear && date.day-7 >= 0)
				continue;
			if(!weekStrList.contains(weekStr)){
				weekStrList.add(weekStr);
				week.setWeekStr(weekStr);
				weekList.add(week);
			}
		}
    }

    /**
     * Moves December to January's predecessor by decrementing the year, then appends that month's
     * rows to the existing list.
     */
    public void leftSlide() {
    	if (mShowDate.getMonth() == 1) {
			mShowDate.setMonth(12);
			mShowDate.setYear(mShowDate.getYear() - 1);
    	} else {
			mShowDate.setMonth(mShowDate.getMonth() - 1);
    	}
    	updateDate();
    }


    /**
     * Wraps December to January of the next year before updateDate appends the new month's rows.
     */
    public void rightSlide() {
    	if (mShowDate.getMonth() == 12) {
			mShowDate.setMonth(1);
			mShowDate.setYear(mShowDate.getYear() + 1);
    	} else {
			mShowDate.setMonth(mShowDate.getMonth() + 1);
    	}
    	updateDate();
    }

    /**
     * 根据日期获取所在周信息
     */
	public  Week getWeekByDate(long date) {
		// Builds the week containing date from its Monday and Sunday. As in updateDate, the end
		// time here is Sunday at 23:59:59.
		Week week = new Week();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(getWeekMondayTime(date));
		int startYear = calendar.get(Calendar.YEAR);
		int startMonth= calendar.get(Calendar.MONTH);
		int startDay = calendar.get(Calendar.DAY_OF_MONTH);

		week.setStartTimeStr(startYear+"."+(startMonth+1)+"."+startDay);
		week.setStartTime(getWeekMondayTime(date).getTime());

		String weekStr=startMonth+1+"."+startDay+"-";

		week.setDayStart(startDay);
		week.setMonthStart(startMonth+1);
		week.setYearStart(startYear);

		calendar.setTime(getWeekSundayTime(date));
		int endYear = calendar.get(Calendar.YEAR);
		int endMonth= calendar.get(Calendar.MONTH);
		int endDay = calendar.get(Calendar.DAY_OF_MONTH);
		week.setEndTimeStr(endYear+"."+(endMonth+1)+"."+endDay);
		week.setEndTime(DateUtil.getDateFromString(endYear,endMonth+1,endDay,23,59,59).getTime());

		weekStr+=endMonth+1+"."+endDay;

		week.setWeekStr(weekStr);
		return week;
	}

    /**
     * 获取当前周  周一
     */
    public static Date getWeekMondayTime(long timeInMillis) {
        // A Sunday is first moved back six days so that setting DAY_OF_WEEK to Monday stays inside
        // the same Monday-to-Sunday week. Hours, minutes and seconds are cleared, while the
        // millisecond field keeps its value.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeInMillis); // 放入时间
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        if(dayOfWeek == 1){ //若当前日期为周日，则需要减掉6天才为周一
            c.add(Calendar.DAY_OF_MONTH, -6);
        }
        //由于周日被设成1。故此处不考虑1号周日的情况
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),0,0,0);
        c.set(Calendar.DAY_OF_WEEK,Calendar.MONDAY);
        return c.getTime();
    }

    /**
     * 获取当前周 周日
     */
    public static Date getWeekSundayTime(long timeInMillis) {
        Calendar c = Calendar.getInstance();
        c.setTime(getWeekMondayTime(timeInMillis));
        // Six days after that Monday, keeping its 00:00:00 time of day.
        c.add(Calendar.DAY_OF_WEEK, 6);
        return c.getTime();
    }

    /**
     * 根据时间获取那一天在那个星期位置
     */
    public  int getWeekIndexByDate(long timeInMillis) {
        // Returns the first week whose start..end range contains the time, or -1 when none does,
        // including before initDate has filled the list.
        if (weekList == null){
            return -1;
        }

        int weekIndex = -1;
        for (int i = 0, size = weekList.size(); i < size; i++) {
            Week week = weekList.get(i);
            if (timeInMillis >= week.getStartTime() && timeInMillis <= week.getEndTime()) {
                weekIndex = i;
                break;
            }
        }
        return weekIndex;
    }

    public List<Week> getList() {
        return weekList;
    }

	public int getmCurYear() {
		return mCurYear;
	}

	/**
	 * Clears the lists and resets mShowDate; call initDate afterwards to fill the weeks
	 * again.
	 */
	public  void setCurYear(int mCurYear){
		this.mCurYear = mCurYear;
		mShowDate.setYear(mCurYear);
		mShowDate.setMonth(1);
		mShowDate.setDay(1);
		weekStrList.clear();
		weekList.clear();
	}


}
