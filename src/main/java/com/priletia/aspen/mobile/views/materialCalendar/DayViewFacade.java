package com.priletia.aspen.mobile.views.materialCalendar;

/**
 * What a {@link DayViewDecorator} may change on the days it decorates.
 */
public class DayViewFacade {

    private boolean daysDisabled;

    /**
     * @param daysDisabled true to show the decorated days greyed out and refuse their selection
     */
    public void setDaysDisabled(boolean daysDisabled) {
        this.daysDisabled = daysDisabled;
    }

    boolean areDaysDisabled() {
        return daysDisabled;
    }
}
