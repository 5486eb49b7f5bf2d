/*
 * Builds its own views in code: a header with previous and next arrows around the month title, a
 * row of weekday names, and a grid of day cells 6 rows by 7. update redraws everything from month,
 * selectedDate, state and the decorators, and it is called after each of them changes. A day can
 * be selected when it lies within the minimum and maximum of state and no matching decorator
 * disables it. A click on such a day sets selectedDate and notifies the listener.
 */
package com.priletia.aspen.mobile.views.materialCalendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shows one month of days and lets the user pick a single date between the minimum and maximum
 * dates of its {@link State}. Days that a decorator disables can't be picked either.
 */
public class MaterialCalendarView extends LinearLayout {

    /**
     * Six weeks hold any month, since at most 31 days plus up to 6 leading days from the previous
     * month fit in 42 cells.
     */
    private static final int WEEKS = 6;

    private final TextView title;
    private final TextView previous;
    private final TextView next;
    private final TextView[] dayViews = new TextView[WEEKS * 7];
    private final List<DayViewDecorator> decorators = new ArrayList<>();

    /**
     * The month on screen. update moves it to its first day, and the grid and the arrow checks
     * count from that day.
     */
    private Calendar month;
    private CalendarDay selectedDate;
    private int selectionColor = Color.GRAY;
    private OnDateSelectedListener listener;
    /**
     * Starts with no limits, so every day can be selected until edit and commit set some.
     */
    private State state = new State(null, null);

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Starts at the current month, and CalendarDay.from drops the time of day.
        month = CalendarDay.from(new Date()).getCalendar();

        LinearLayout header = new LinearLayout(context);
        previous = cell(header, "\u2039");
        title = cell(header, null);
        next = cell(header, "\u203A");
        ((LayoutParams) title.getLayoutParams()).weight = 5;
        title.setTypeface(Typeface.DEFAULT_BOLD);
        previous.setOnClickListener(v -> showMonth(-1));
        next.setOnClickListener(v -> showMonth(1));
        addView(header);

        int firstDayOfWeek = month.getFirstDayOfWeek();
        String[] weekdays = DateFormatSymbols.getInstance().getShortWeekdays();
        LinearLayout weekdayRow = new LinearLayout(context);
        for (int i = 0; i < 7; i++) {
            // getShortWeekdays is indexed 1 to 7 starting from Sunday, so this loop rotates the
            // names to start on the first day of the week for the locale. For example,
            // firstDayOfWeek 2 gives indexes 2 to 7, then 1.
            cell(weekdayRow, weekdays[(firstDayOfWeek - 1 + i) % 7 + 1]).setTextColor(Color.GRAY);
        }
        addView(weekdayRow);

        for (int week = 0; week < WEEKS; week++) {
            LinearLayout row = new LinearLayout(context);
            for (int i = 0; i < 7; i++) {
                TextView dayView = cell(row, null);
                // Cells outside the shown month carry a null tag, which onDayClick ignores.
                dayView.setOnClickListener(v -> onDayClick((CalendarDay) v.getTag()));
                dayViews[week * 7 + i] = dayView;
            }
            addView(row);
        }
        update();
    }

    private TextView cell(LinearLayout row, String text) {
        TextView view = new TextView(getContext());
        // 40 dp is converted to pixels, so cells keep their size across screen densities. A width
        // of 0 with weight 1 gives each cell an equal share of the row.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        view.setLayoutParams(new LayoutParams(0, height, 1));
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        row.addView(view);
        return view;
    }

    public void setSelectionColor(int color) {
        selectionColor = color;
        update();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public void addDecorator(DayViewDecorator decorator) {
        decorators.add(decorator);
        update();
    }

    public void clearSelection() {
        selectedDate = null;
        update();
    }

    /**
     * Selects (and shows the month of) the given date, or clears it if it is the selected one.
     */
    public void setDateSelected(Date date, boolean selected) {
        CalendarDay day = CalendarDay.from(date);
        if (selected) {
            selectedDate = day;
            month = day.getCalendar();
        } else if (day.equals(selectedDate)) {
            selectedDate = null;
        }
        update();
    }

    public State state() {
        return state;
    }

    private void onDayClick(CalendarDay day) {
        // A null tag, meaning a cell outside the month, or a day that can't be selected is
        // ignored, and the listener is not called.
        if (day == null || !isSelectable(day)) return;
        selectedDate = day;
        update();
        // The listener hears only about clicks. setDateSelected and clearSelection do not call it.
        if (listener != null) listener.onDateSelected(this, day, true);
    }

    private boolean isSelectable(CalendarDay day) {
        if (state.minimumDate != null && day.isBefore(state.minimumDate)) return false;
        if (state.maximumDate != null && day.isAfter(state.maximumDate)) return false;
        for (DayViewDecorator decorator : decorators) {
            // Each matching decorator gets a new facade, so the setting of one decorator does not
            // carry over into the check of another. The first one that disables the day decides.
            if (decorator.shouldDecorate(day)) {
                DayViewFacade facade = new DayViewFacade();
                decorator.decorate(facade);
                if (facade.areDaysDisabled()) return false;
            }
        }
        return true;
    }

    private void showMonth(int offset) {
        month.add(Calendar.MONTH, offset);
        update();
    }

    private void update() {
        month.set(Calendar.DAY_OF_MONTH, 1);
        title.setText(new SimpleDateFormat("LLLL yyyy", Locale.getDefault()).format(month.getTime()));
        // the arrows move only to months that hold a day between the minimum and the maximum
        Calendar edge = (Calendar) month.clone();
        // edge becomes the last day of the previous month. The previous arrow stays enabled unless
        // that day is before the minimum.
        edge.add(Calendar.DAY_OF_MONTH, -1);
        previous.setEnabled(state.minimumDate == null || !CalendarDay.from(edge).isBefore(state.minimumDate));
        edge.add(Calendar.DAY_OF_MONTH, 1);
        // edge becomes the first day of the next month. For example, if the maximum falls on the
        // 20th of the shown month, the next arrow is disabled.
        edge.add(Calendar.MONTH, 1);
        next.setEnabled(state.maximumDate == null || !CalendarDay.from(edge).isAfter(state.maximumDate));
        previous.setAlpha(previous.isEnabled() ? 1f : 0.3f);
        next.setAlpha(next.isEnabled() ? 1f : 0.3f);

        Calendar day = (Calendar) month.clone();
        // Steps back to the start of the week that holds the 1st. For example, with weeks starting
        // on day 2 and the 1st on day 4, it moves back (4 - 2 + 7) % 7 = 2 days.
        day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7));
        for (TextView dayView : dayViews) {
            CalendarDay calendarDay = CalendarDay.from(day);
            // Cells of neighbouring months stay blank and disabled.
            boolean inMonth = calendarDay.getMonth() == month.get(Calendar.MONTH);
            dayView.setTag(inMonth ? calendarDay : null);
            dayView.setText(inMonth ? DayFormatter.DEFAULT.format(calendarDay) : null);
            boolean selectable = inMonth && isSelectable(calendarDay);
            dayView.setEnabled(selectable);
            boolean selected = inMonth && calendarDay.equals(selectedDate);
            if (selected) {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(selectionColor);
                dayView.setBackground(circle);
            } else {
                dayView.setBackground(null);
            }
            // A selected day shows white text on the selection circle, and a day that can't be
            // selected is light grey.
            dayView.setTextColor(selected ? Color.WHITE : selectable ? Color.BLACK : Color.LTGRAY);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * The calendar's date limits; change them through {@link #edit()}.
     */
    public class State {
        /**
         * A State never changes after it is built. commit replaces the whole State, so a reference
         * taken earlier from state() keeps the old limits.
         */
        private final CalendarDay minimumDate;
        private final CalendarDay maximumDate;

        private State(CalendarDay minimumDate, CalendarDay maximumDate) {
            this.minimumDate = minimumDate;
            this.maximumDate = maximumDate;
        }

        public StateBuilder edit() {
            // The builder starts from the current limits, so setting one limit keeps the other.
            return new StateBuilder(minimumDate, maximumDate);
        }
    }

    public class StateBuilder {
        private CalendarDay minimumDate;
        private CalendarDay maximumDate;

        private StateBuilder(CalendarDay minimumDate, CalendarDay maximumDate) {
            this.minimumDate = minimumDate;
            this.maximumDate = maximumDate;
        }

        public StateBuilder setMinimumDate(CalendarDay minimumDate) {
            this.minimumDate = minimumDate;
            return this;
        }

        public StateBuilder setMaximumDate(CalendarDay maximumDate) {
            this.maximumDate = maximumDate;
            return this;
        }

        public void commit() {
            state = new State(minimumDate, maximumDate);
            // Redraws at once, so the arrows and the disabled days follow the new limits.
            update();
        }
    }
}
