package com.priletia.aspen.mobile.views.materialCalendar;

/**
 * Internal interface for a list of calendar days
 */
interface DateRangeIndex
{
    /**
     * Get item at index
     *
     * @param i index
     * @return calendar day
     */
    public CalendarDay getItem(int i);

    /**
     * Get index of day
     *
     * @param day the day to look for
     * @return index of day
     */
    public int indexOf(CalendarDay day);

    /**
     * @return Number of items contained in this list
     */
    public int getCount();
}
