/*
 * Stores a day as a year, a zero-based month (as Calendar counts months) and a day of month, taken
 * from a Date or Calendar in the default time zone. getCalendar turns it back into a Calendar.
 * Days compare by year, then month, then day, and equals, isBefore and isAfter all use that
 * comparison.
 */
package com.priletia.aspen.mobile.views.materialCalendar;

import java.util.Calendar;
import java.util.Date;

/**
 * One day of the calendar (year, month, day of month), without a time of day.
 */
public final class CalendarDay {

    private final int year;
    private final int month;
    private final int day;

    private CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public static CalendarDay from(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return from(calendar);
    }

    static CalendarDay from(Calendar calendar) {
        return new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * @return a calendar at the start of this day, in the default time zone
     */
    Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        // clear removes the current time, so the result is midnight rather than the moment of the
        // call.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    public Date getDate() {
        return getCalendar().getTime();
    }

    int getMonth() {
        return month;
    }

    boolean isBefore(CalendarDay other) {
        return compareTo(other) < 0;
    }

    boolean isAfter(CalendarDay other) {
        return compareTo(other) > 0;
    }

    private int compareTo(CalendarDay other) {
        if (year != other.year) return year < other.year ? -1 : 1;
        if (month != other.month) return month < other.month ? -1 : 1;
        return Integer.compare(day, other.day);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDay && compareTo((CalendarDay) o) == 0;
    }

    @Override
    public int hashCode() {
        // Month runs from 0 to 11 and day is at most 31, so each day gets a distinct code. For
        // example, year 10, month 0, day 5 gives (120) * 32 + 5 = 3845.
        return (year * 12 + month) * 32 + day;
    }
}
