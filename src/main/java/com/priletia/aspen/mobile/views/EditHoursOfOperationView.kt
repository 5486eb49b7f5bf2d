/*
 * Builds an editable weekly schedule for one amenity. setupViews turns the amenity's availability
 * records into seven EditHoursData rows, days 1 to 7 for Monday to Sunday, and hands them to an
 * EditHoursAdapter shown in the days_container RecyclerView. Days that have a record are marked
 * open with that record's reformatted start and end times, and days without one are marked closed
 * with default times. setTimes pushes a changed time pair back into the adapter and
 * getAmenityAvailabilities reads the edited schedule from it, so both need setupViews to have run
 * first.
 */
package com.priletia.aspen.mobile.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.priletia.aspen.mobile.App
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.inflate
import com.priletia.aspen.mobile.extensions.serverDateFormatted
import com.priletia.aspen.mobile.model.AvailabilityData
import com.priletia.aspen.mobile.model.EditHoursData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.EditHoursAdapter

import javax.inject.Inject

class EditHoursOfOperationView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    @Inject
    lateinit var userPreferences: UserPreferences

    lateinit var adapter: EditHoursAdapter
    val items = ArrayList<EditHoursData>()

    /**
     * Injection fills userPreferences, which setupViews reads for the adapter colour, and the
     * layout is inflated into this view itself.
     */
    init {
        (context.applicationContext as App).component.injectInto(this)
        inflate(R.layout.view_edit_hours_of_operation, true)
    }

    fun setupViews(amenityId: Int?, amenityAvailabilities: List<AvailabilityData>?, dayHoursListener: EditDayHoursView.DayHoursListener) {
        adapter = EditHoursAdapter(context, userPreferences.primaryColor)

        // Records are keyed by their day number as a string. If two records share a day,
        // associateBy keeps the later one, and a null list gives an empty map so every day takes
        // the closed branch.
        val availableHours = amenityAvailabilities?.associateBy { it.dayOfWeek.toString() } ?: emptyMap()
        // Index 1 is Monday and 7 is Sunday, matching getDayOfWeek, so each call appends seven
        // rows in weekday order. Both id and day carry the loop index.
        for (i in 1..7) {
            if (availableHours[i.toString()] != null) {
                items.add(
                    EditHoursData(
                        amenityId = amenityId,
                        id = i,
                        dayOfWeek = getDayOfWeek(availableHours[i.toString()]?.dayOfWeek),
                        day = i.toString(),
                        startTime = availableHours[i.toString()]?.startTime?.serverDateFormatted("HH:mm", "hh:mm a"),
                        endTime = availableHours[i.toString()]?.endTime?.serverDateFormatted("HH:mm", "hh:mm a"),
                        isOpen = true,
                        isExpanded = false,
                        listener = dayHoursListener
                    )
                )
            } else {
                // A day with no record becomes a closed row whose times are the first two entries
                // of the hours array. For example, day 3 with no record appears as a closed
                // Wednesday.
                items.add(
                    EditHoursData(
                        amenityId = amenityId,
                        id = i,
                        dayOfWeek = getDayOfWeek(i.toString()),
                        day = i.toString(),
                        startTime = resources.getStringArray(R.array.hours)[0],
                        endTime = resources.getStringArray(R.array.hours)[1],
                        isOpen = false,
                        isExpanded = false,
                        listener = dayHoursListener
                    )
                )
            }
        }

        findViewById<RecyclerView>(R.id.days_container).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.days_container).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.days_container).adapter = adapter
        adapter.setItems(items)
    }

    /**
     * position is the row index in the adapter, with 0 for Monday. A null editHoursData passes
     * null start and end times.
     */
    fun setTimes(position: Int, editHoursData: EditHoursData?) {
        adapter.changeItem(position, editHoursData?.startTime, editHoursData?.endTime)
    }

    /**
     * Maps "1" through "7" to the Monday through Sunday string resources. A null or any other
     * value falls back to Monday.
     */
    private fun getDayOfWeek(day: String?): Int {
        when (day) {
            "1" -> return R.string.monday
            "2" -> return R.string.tuesday
            "3" -> return R.string.wednesday
            "4" -> return R.string.thursday
            "5" -> return R.string.friday
            "6" -> return R.string.saturday
            "7" -> return R.string.sunday
        }
        return R.string.monday
    }

    fun getAmenityAvailabilities() = adapter.getAmenityAvailabilities()
}
