package com.priletia.aspen.mobile.views.materialCalendar;

/**
 * Tells the widget how to format days.
 */
public interface DayFormatter {

    /**
     * Default formatter, backed by {@link DateFormatDayFormatter}
     */
    DayFormatter DEFAULT = new DateFormatDayFormatter();

    /**
     * Format a day into a String to be shown on a {@link DayView}
     *
     * @param day {@link CalendarDay} to format
     * @return String to show to users for the given day
     */
    String format(CalendarDay day);
}
