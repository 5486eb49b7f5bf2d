/*
 * Shows a day's time slots in a RecyclerView and tracks which ones the user has picked, either by
 * tapping rows or by typing 1-based marker numbers. Taps go through selectItem, which builds a
 * single slot or a run of slots from the first pick to a later tap, capped by an optional hour
 * limit set in setItems. Every selection change rebinds all rows, and bind styles each row from
 * the shared selectedSlots list. bind also records unavailable positions, which later tap ranges
 * stop at. Callers read startTime, endDate and the selection size once something is selected.
 */
package com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.dateFormatted
import com.priletia.aspen.mobile.extensions.getDate
import com.priletia.aspen.mobile.extensions.inflate
import com.priletia.aspen.mobile.extensions.serverDateFormatted
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.model.TimeSlotData
import com.priletia.aspen.mobile.views.configurations.CustomTextView
import java.util.Calendar
import java.util.Date

/**
 * operateAsGym set to true limits tap selection to one slot at a time; null behaves like false
 * because only an explicit true is checked.
 */
class TimeSlotsAdapter(
    val context: Context,
    val operateAsGym: Boolean?,
    private val markersVisible: Boolean,
    private val largeItems: Boolean,
    private val primaryColor: Int,
    ) : RecyclerView.Adapter<TimeSlotsAdapter.ViewHolder>() {

    /**
     * Called after each tap on an available row, once the selection has already been updated.
     */
    var timeSlotsListener: TimeSlotsListener? = null
    /**
     * Replaced whole by setItems; positions in this list are the 0-based positions used by the
     * selection methods.
     */
    private var slots: List<TimeSlotData> = ArrayList()
    /**
     * Kept in tap or range order, so index 0 is the first picked slot and the last index is the
     * latest, which startTime and endDate rely on.
     */
    private var selectedSlots: ArrayList<TimeSlotData> = ArrayList()
    /**
     * Filled from bind as rows are drawn, so only positions that have been bound are known here.
     */
    private var notAvailableSlots: ArrayList<Int> = ArrayList()
    /**
     * Maximum span in hours from the first selected slot's start; null or 0 means no cap.
     */
    private var timeLimit: Int? = null

    interface TimeSlotsListener {
        fun onItemClick(item: TimeSlotData)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = parent.inflate(R.layout.li_time_slot, false)
        // getDimension returns pixels, so the text size is set with COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        if (largeItems) {
            val height = context.resources.getDimensionPixelSize(R.dimen.time_slot_height_large)
            v.findViewById<ConstraintLayout>(R.id.time_slot).layoutParams.height = height
            v.findViewById<ConstraintLayout>(R.id.time_slot).requestLayout()
            val textSize = context.resources.getDimension(R.dimen.time_slot_text_size_large)
            v.findViewById<CustomTextView>(R.id.time_slot_marker).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            v.findViewById<CustomTextView>(R.id.time_slot_time).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }
        return (ViewHolder(v))
    }

    override fun getItemCount(): Int = slots.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(slots[position], position)
    }

    /**
     * Rebinds every row so no row keeps the selected background.
     */
    fun clearSelection() {
        selectedSlots.clear()
        notifyDataSetChanged()
    }

    /**
     * Markers are 1-based, matching the numbers bind shows: marker 1 is position 0, and with 10
     * slots marker 11 or 0 throws.
     */
    @Throws(SelectException::class)
    fun selectItemByMarker(marker: Int) {
        val itemsSize = itemCount
        val position = marker - 1
        if (position < 0 || position >= itemsSize) {
            throw SelectException(context.getString(R.string.invalid_number, marker, 1, itemsSize))
        }
        if (!slots[position].available) {
            throw SelectException(context.getString(R.string.time_booked))
        }
        selectedSlots.clear()
        // Storing the position lets a later tap in selectItem compare against this slot to extend
        // or restart the selection.
        slots[position].position = position
        selectedSlots.add(slots[position])
        notifyDataSetChanged()
    }

    @Throws(SelectException::class)
    fun selectItemByMarkerRange(fromMarker: Int, toMarker: Int) {
        val itemsSize = itemCount
        val from = fromMarker - 1
        val to = toMarker - 1
        if (from < 0 || to < 0 || from >= itemsSize || to >= itemsSize) {
            throw SelectException(context.getString(R.string.invalid_range, fromMarker, toMarker, 1, itemsSize))
        }
        for (i in from .. to) {
            if (!slots[i].available) {
                throw SelectException(context.getString(R.string.times_booked))
            }
        }
        selectedSlots.clear()
        for (i in from .. to) {
            selectedSlots.add(slots[i])
        }
        notifyDataSetChanged()
    }

    /**
     * With one slot selected at position 2, tapping position 5 adds slots 3, 4 and 5 in order;
     * tapping position 1 instead makes slot 1 the only selection; tapping slot 2 again clears it.
     */
    fun selectItem(item: TimeSlotData, position: Int) {
        // In gym mode a tap while anything is selected only clears; the tapped slot is not added,
        // so selecting a new slot takes a second tap.
        if (selectedSlots.size > 0 && operateAsGym == true) {
            selectedSlots.clear()
        } else if (selectedSlots.size > 1) {
            selectedSlots.clear()
        } else if (selectedSlots.size == 1 && selectedSlots[0].position > position) {
            selectedSlots.clear()
            selectedSlots.add(item)
        } else if (selectedSlots.size == 1 && selectedSlots[0].position < position) {
            val fromPosn = selectedSlots[0].position + 1
            for (i in fromPosn .. position) {
                // Stops at the first known unavailable position, keeping the slots already added
                // in this loop, so the run never spans a booked slot.
                if (notAvailableSlots.contains(i)) {
                    notifyDataSetChanged()
                    return
                } else {
                    val slot = slots[i]
                    slot.position = i
                    // A slot past the limit is skipped, but the loop keeps going over the later
                    // positions.
                    if (checkTimeLimit(slot)) {
                        selectedSlots.add(slot)
                    }
                }
            }
        } else if (selectedSlots.contains(item)) {
            selectedSlots.clear()
        } else {
            selectedSlots.add(item)
        }
        notifyDataSetChanged()
    }

    // True if the slot ends within timeLimit hours of the first selected slot's start, or no limit is set
    private fun checkTimeLimit(slot: TimeSlotData): Boolean {
        val limit = timeLimit
        if (limit == null || limit == 0) return true
        // A slot ending at midnight is treated as ending at 23:59 today, otherwise it would sort
        // before the start time.
        val endTimeString = if (slot.end_time == "00:00") "23:59" else slot.end_time
        val endTime = (Date().dateFormatted("yyyy-MM-dd ") + endTimeString).getDate()
        val firstSelectedSlotTime =
            (Date().dateFormatted("yyyy-MM-dd ") + selectedSlots[0].start_time).getDate()
        val calendar = Calendar.getInstance()
        calendar.time = firstSelectedSlotTime
        calendar.add(Calendar.HOUR_OF_DAY, timeLimit!!)
        // The extra minute makes a slot that ends exactly at the limit pass the strict after
        // check.
        calendar.add(Calendar.MINUTE, 1)
        return calendar.time.after(endTime)
    }

    /**
     * A timeLimit that is not a number leaves the previous limit in place, and the slots are still
     * replaced.
     */
    fun setItems(items: List<TimeSlotData>, timeLimit: String?) {
        try {
            timeLimit?.toInt()
            this.timeLimit = timeLimit?.toInt()
        } catch (e: NumberFormatException) {
            println("Input String cannot be parsed to Integer.")
        }
        slots = items
        notifyDataSetChanged()
    }

    /**
     * Throws on an empty selection, so read it only when getSelectedSlotsSize is above 0.
     */
    val startTime: String get() {
        return selectedSlots[0].start_time
    }

    /**
     * Same precondition as startTime; this is the end time of the last slot in the selection, not
     * a date.
     */
    val endDate: String get() {
        return selectedSlots[selectedSlots.size - 1].end_time
    }

    fun getSelectedSlotsSize(): Int {
        return selectedSlots.size
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: TimeSlotData, position: Int) {
            @Suppress("DEPRECATION")
            val bgrDrawableAvailable = context.resources.getDrawable(R.drawable.selected_time_slot_background)
            (bgrDrawableAvailable as GradientDrawable).setColor(primaryColor)
                // Shows position + 1, the number selectItemByMarker and selectItemByMarkerRange
                // expect.
                view.findViewById<CustomTextView>(R.id.time_slot_marker).apply {
                    setVisibleOrGone(markersVisible)
                    text = (position + 1).toString()
                }
            view.findViewById<CustomTextView>(R.id.time_slot_time).text = context.resources.getString(
                R.string.time_format,
                item.start_time.serverDateFormatted(
                    "HH:mm",
                    "hh:mm a",
                ),
                item.end_time.serverDateFormatted(
                    "HH:mm",
                    "hh:mm a",
                ),)

            if (item.available) {
                view.findViewById<CustomTextView>(R.id.time_slot_marker).setTextColor(context.resources.getColor(R.color.colorPrimary, context.theme))
                view.findViewById<CustomTextView>(R.id.time_slot_time).setTextColor(context.resources.getColor(R.color.app_black, context.theme))
                view.findViewById<ConstraintLayout>(R.id.time_slot).setBackgroundColor(context.getColor(R.color.app_transparent))

                view.findViewById<CustomTextView>(R.id.time_slot_marker).setTextColor(primaryColor)
                view.findViewById<CustomTextView>(R.id.time_slot_time).setTextColor(context.resources.getColor(R.color.app_black, context.theme))
                view.findViewById<ConstraintLayout>(R.id.time_slot).background = null

                // Setting position before selectItem gives the tapped slot the position its range
                // logic compares with.
                view.setOnClickListener {
                    item.position = position
                    selectItem(item, position)
                    timeSlotsListener?.onItemClick(item)
                }
            }

            if (!item.available) {
                view.findViewById<CustomTextView>(R.id.time_slot_marker).setTextColor(context.resources.getColor(R.color.app_gray, context.theme))
                view.findViewById<CustomTextView>(R.id.time_slot_time).setTextColor(context.resources.getColor(R.color.app_gray, context.theme))
                view.findViewById<ConstraintLayout>(R.id.time_slot).background = null

                view.findViewById<CustomTextView>(R.id.time_slot_marker).setTextColor(context.resources.getColor(R.color.app_gray, context.theme))
                view.findViewById<CustomTextView>(R.id.time_slot_time).setTextColor(context.resources.getColor(R.color.app_gray, context.theme))
                view.findViewById<ConstraintLayout>(R.id.time_slot).setBackgroundColor(context.getColor(R.color.app_transparent))

                // A recycled view may still carry the click listener of an available slot
                view.setOnClickListener(null)

                notAvailableSlots.add(position)
            }

            // Runs after the available and unavailable styling, so a selected row's white text and
            // filled background override them.
            if (selectedSlots.contains(item)) {
                view.findViewById<CustomTextView>(R.id.time_slot_marker).setTextColor(context.resources.getColor(R.color.app_white, context.theme))
                view.findViewById<CustomTextView>(R.id.time_slot_time).setTextColor(context.resources.getColor(R.color.app_white, context.theme))
                view.findViewById<ConstraintLayout>(R.id.time_slot).background = bgrDrawableAvailable

                view.findViewById<CustomTextView>(R.id.time_slot_marker).setTextColor(context.resources.getColor(R.color.app_white, context.theme))
                view.findViewById<CustomTextView>(R.id.time_slot_time).setTextColor(context.resources.getColor(R.color.app_white, context.theme))
                view.findViewById<ConstraintLayout>(R.id.time_slot).background =
                    context.getDrawable(R.drawable.selected_time_slot_background)
            }
        }
    }

    /**
     * Carries a user-facing message built from string resources, for callers of the marker
     * selection methods to show.
     */
    inner class SelectException(message: String) : Exception(message) {}
}
