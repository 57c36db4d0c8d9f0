/*
 * Maps list positions to the first day of each month from a start month to an end month, counting
 * months from the start, and caches each built date by its position.
 */
package hik.hui.calendar;

import androidx.collection.SparseArrayCompat;

import hik.hui.calendar.model.CalendarDay;

class MonthRange implements MonthSource {

    private final int count;
    private final CalendarDay start;
    private SparseArrayCompat<CalendarDay> cache;

    MonthRange(CalendarDay start, CalendarDay end) {
        this.cache = new SparseArrayCompat<>();
        this.start = CalendarDay.of(start.getYear(), start.getMonth(), 1);
        CalendarDay endDay = CalendarDay.of(end.getYear(), end.getMonth(), 1);
        // The end month's offset plus one: a start at month 3 of year Y and an end at month 1 of
        // year Y+1 give 12 + (1 - 3) + 1 = 11 items.
        count = indexOf(endDay) + 1;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public int indexOf(CalendarDay day) {
        return (day.getYear() - start.getYear()) * 12 + (day.getMonth() - start.getMonth());
    }

    @Override
    public CalendarDay dateAt(int index) {
        CalendarDay cached = cache.get(index);
        if (cached != null) {
            return cached;
        }
        // Splits the index into whole years and leftover months, then carries into the next year
        // when the month sum reaches 12. With a start month of 10, index 5 gives month 3 of the
        // following year.
        int year = index / 12;
        final int month = index % 12;
        year += start.getYear();
        int tMonth = start.getMonth() + month;
        if (tMonth >= 12) {
            year += 1;
            tMonth -= 12;
        }
        CalendarDay day = CalendarDay.of(year, tMonth, 1);
        cache.put(index, day);
        return day;
    }
}
