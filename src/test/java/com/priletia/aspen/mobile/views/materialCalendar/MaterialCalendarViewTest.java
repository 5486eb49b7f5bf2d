/*
 * Checks which days MaterialCalendarView reports as picked. A listener records each reported day.
 * The range is set through state().edit() and applied by commit(), and a decorator disables June
 * 15. Clicks on days outside the range or on the disabled day must report nothing.
 */
package com.priletia.aspen.mobile.views.materialCalendar;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Uses the plain platform Application so no app-specific application class runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaterialCalendarViewTest {

    @Test
    public void onlyDaysBetweenMinimumAndMaximumThatNoDecoratorDisablesCanBePicked() {
        MaterialCalendarView calendar = new MaterialCalendarView(RuntimeEnvironment.getApplication());
        List<CalendarDay> picked = new ArrayList<>();
        calendar.setOnDateChangedListener((widget, date, selected) -> picked.add(date));
        // A selection made in code is not passed to the listener, as the final list shows.
        calendar.setDateSelected(june(12), true);
        calendar.state().edit().setMinimumDate(CalendarDay.from(june(10))).setMaximumDate(CalendarDay.from(june(20))).commit();
        calendar.addDecorator(new DayViewDecorator() {
            @Override
            public boolean shouldDecorate(CalendarDay day) {
                return day.equals(CalendarDay.from(june(15)));
            }

            @Override
            public void decorate(DayViewFacade view) {
                view.setDaysDisabled(true);
            }
        });

        // The refused days (9 before the minimum, 15 disabled, 21 after the maximum) are mixed
        // with both bounds, and both bounds are accepted. The day views are found by their
        // CalendarDay tag.
        for (int day : new int[]{9, 15, 21, 10, 20}) {
            calendar.findViewWithTag(CalendarDay.from(june(day))).performClick();
        }

        // Only the two bounds, in click order, reach the listener.
        assertEquals(List.of(CalendarDay.from(june(10)), CalendarDay.from(june(20))), picked);
        // getDate returns the same instant as june(20) because both are built at midnight.
        assertEquals(june(20), picked.get(1).getDate());
    }

    private static Date june(int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time fields and milliseconds, so two calls for the same day give
        // equal Dates; the fixed year keeps results independent of the current date.
        calendar.clear();
        calendar.set(2030, Calendar.JUNE, day);
        return calendar.getTime();
    }
}
