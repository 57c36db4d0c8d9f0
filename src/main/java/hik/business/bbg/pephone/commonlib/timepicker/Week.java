/*
 * Holds one week as plain values filled by setters: a label, start and end as display text, start
 * and end as millisecond times, and the same two days split into year, month and day fields.
 * Nothing ties these groups together, so whoever builds a Week must set each one consistently. The
 * class neither computes one group from another nor checks that start precedes end.
 */
package hik.business.bbg.pephone.commonlib.timepicker;

/**
 * One week of the week picker: its label, first and last day (1-based months) and their times in ms.
 */
public class Week {
    private String weekStr;
    private String startTimeStr;
    private String endTimeStr;
    /**
     * Zero until set, so an unset Week carries 0 rather than failing.
     */
    private long startTime;
    private long endTime;
    private int yearStart;
    /**
     * Month fields are 1-based, unlike the 0-based months of java.util.Calendar, so values must be
     * converted when moving between them.
     */
    private int monthStart;
    private int dayStart;
    private int yearEnd;
    private int monthEnd;
    private int dayEnd;

    public String getWeekStr() {
        return weekStr;
    }

    public void setWeekStr(String weekStr) {
        this.weekStr = weekStr;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getYearStart() {
        return yearStart;
    }

    public void setYearStart(int yearStart) {
        this.yearStart = yearStart;
    }

    public int getMonthStart() {
        return monthStart;
    }

    public void setMonthStart(int monthStart) {
        this.monthStart = monthStart;
    }

    public int getDayStart() {
        return dayStart;
    }

    public void setDayStart(int dayStart) {
        this.dayStart = dayStart;
    }

    public int getYearEnd() {
        return yearEnd;
    }

    public void setYearEnd(int yearEnd) {
        this.yearEnd = yearEnd;
    }

    public int getMonthEnd() {
        return monthEnd;
    }

    public void setMonthEnd(int monthEnd) {
        this.monthEnd = monthEnd;
    }

    public int getDayEnd() {
        return dayEnd;
    }

    public void setDayEnd(int dayEnd) {
        this.dayEnd = dayEnd;
    }

}
