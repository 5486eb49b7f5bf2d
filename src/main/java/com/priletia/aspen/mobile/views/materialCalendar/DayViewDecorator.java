package com.priletia.aspen.mobile.views.materialCalendar;

/**
 * Interface definition for decorating individual days
 */
public interface DayViewDecorator {

  /**
   * Decide whether a day should be decorated
   *
   * @param day the date
   * @return true if the decorator {@link DayViewDecorator#decorate(DayViewFacade)} method should get applied for the
   * day
   */
  boolean shouldDecorate(CalendarDay day);

  /**
   * Apply styles to a day.
   *
   * @param view View of the day
   */
  void decorate(DayViewFacade view);
}
