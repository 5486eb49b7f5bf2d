/*
 * Displays read-only weekly hours. setupViews sorts availability records into seven per-weekday
 * lists, then adds one DayHoursView row for each non-empty day, Monday to Sunday, to
 * days_container. The lists are shared state: getDayOfWeek fills them and setTimes reads them.
 * setupViews clears both the rows and the lists first, so calling it again rebuilds the display
 * instead of adding to it.
 */
package com.priletia.aspen.mobile.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.inflate
import com.priletia.aspen.mobile.extensions.serverDateFormatted
import com.priletia.aspen.mobile.model.AvailabilityData

class HoursOfOperationView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    val mon: ArrayList<AvailabilityData> = ArrayList()
    val tue: ArrayList<AvailabilityData> = ArrayList()
    val wed: ArrayList<AvailabilityData> = ArrayList()
    val thu: ArrayList<AvailabilityData> = ArrayList()
    val fri: ArrayList<AvailabilityData> = ArrayList()
    val sat: ArrayList<AvailabilityData> = ArrayList()
    val sun: ArrayList<AvailabilityData> = ArrayList()

    init {
        inflate(R.layout.view_hours_of_operation, true)
    }

    fun setupViews(amenityAvailabilities: List<AvailabilityData>?) {
        findViewById<LinearLayout>(R.id.days_container).removeAllViews()
        listOf(mon, tue, wed, thu, fri, sat, sun).forEach { it.clear() }
        // The returned resource id is discarded here. The call is made only to fill the weekday
        // lists.
        amenityAvailabilities?.forEach { getDayOfWeek(it) }

        setTimes(mon)
        setTimes(tue)
        setTimes(wed)
        setTimes(thu)
        setTimes(fri)
        setTimes(sat)
        setTimes(sun)
    }

    private fun setTimes(day: ArrayList<AvailabilityData>) {
        if (day.isNotEmpty()) {
            val view = DayHoursView(context)
            // Several records for one day collapse into a single row that runs from the first
            // record's start to the last record's end, in input order. For example, 09:00–12:00
            // and 13:00–17:00 show as 09:00 to 17:00.
            val startTime = day[0].startTime
            val endTime = day[day.size - 1].endTime
            // getDayOfWeek appends day[0] to this same list again, and removeAt drops that
            // appended copy, so the list size is unchanged once the label is read.
            view.setData(
                getDayOfWeek(day[0]).also { day.removeAt(day.lastIndex) },
                startTime?.serverDateFormatted("HH:mm", "hh:mm a"),
                endTime?.serverDateFormatted("HH:mm", "hh:mm a")
            )
            findViewById<LinearLayout>(R.id.days_container).addView(view)
        }
    }

    // Adds the entry to its weekday list and returns the weekday name resource.
    fun getDayOfWeek(day: AvailabilityData?): Int {
        // Null entries and values other than "1" through "7" are added to no list and yield
        // Monday.
        when (day?.dayOfWeek) {
            "1" -> {
                mon.add(day!!)
                return R.string.monday
            }
            "2" -> {
                tue.add(day!!)
                return R.string.tuesday
            }
            "3" -> {
                wed.add(day!!)
                return R.string.wednesday
            }
            "4" -> {
                thu.add(day!!)
                return R.string.thursday
            }
            "5" -> {
                fri.add(day!!)
                return R.string.friday
            }
            "6" -> {
                sat.add(day!!)
                return R.string.saturday
            }
            "7" -> {
                sun.add(day!!)
                return R.string.sunday
            }
        }
        return R.string.monday
    }
}
