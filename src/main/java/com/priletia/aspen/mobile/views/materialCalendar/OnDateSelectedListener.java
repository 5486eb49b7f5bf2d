package com.priletia.aspen.mobile.views.materialCalendar;

/**
 * Interface definition for a callback to be invoked when a date is selected or unselected.
 */
public interface OnDateSelectedListener {

  /**
   * Called when a date is selected or unselected.
   *
   * @param widget The MaterialCalendarView that was changed
   * @param date The CalendarDay that was selected or unselected
   * @param selected true if the day is now selected
   */
  void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
}
