/*
 * Displays one row of a weekly schedule: a day label with its start and end times, filled in by
 * setData.
 */
package com.priletia.aspen.mobile.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.inflate
import com.priletia.aspen.mobile.views.configurations.CustomTextView

/**
 * Custom view to display day hours.
 */
class DayHoursView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        inflate(R.layout.view_day_hours, true)
        setupViews()
    }

    /**
     * day is a string resource id, not a day number. The times are shown as given, and a null time
     * leaves its field empty.
     */
    fun setData(day: Int, startTime: String?, endTime: String?) {
        findViewById<CustomTextView>(R.id.day_hours_day).text = resources.getString(day)
        findViewById<CustomTextView>(R.id.day_hours_start_time).text = startTime
        findViewById<CustomTextView>(R.id.day_hours_end_time).text = endTime
    }

    private fun setupViews() {

    }

}
