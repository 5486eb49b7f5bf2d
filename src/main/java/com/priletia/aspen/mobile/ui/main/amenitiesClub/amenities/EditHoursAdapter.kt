/*
 * Backs a RecyclerView of per-day availability rows, each drawn by an EditDayHoursView from one
 * EditHoursData. setItems replaces the list, changeItem records picked times for a day, and
 * getAmenityAvailabilities converts the checked days into AvailabilityData. The items list is
 * shared state: the checkbox listener in bind mutates those same objects, so unchecking a row
 * changes what getAmenityAvailabilities later returns.
 */
package com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView

import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.serverDateFormatted
import com.priletia.aspen.mobile.model.AvailabilityData
import com.priletia.aspen.mobile.model.EditHoursData
import com.priletia.aspen.mobile.views.EditDayHoursView
import com.priletia.aspen.mobile.views.configurations.CustomTextView

class EditHoursAdapter(val context: Context,
                       val primaryColor: Int) : RecyclerView.Adapter<EditHoursAdapter.ViewHolder>() {

    /**
     * setItems copies references into this list, so later additions to or removals from the
     * caller's list are not seen here.
     */
    private var items = ArrayList<EditHoursData>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val editHoursView = EditDayHoursView(context)
        return ViewHolder(editHoursView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = items[position]
        holder.bind(data)
    }

    fun setItems(items: List<EditHoursData>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Takes a one-based position: position 1 updates items[0], and position 0 throws
     * IndexOutOfBoundsException. Setting checked makes getAmenityAvailabilities include the day,
     * and the refresh re-runs bind, which recomputes allDay.
     */
    fun changeItem(position: Int, startTime: String?, endTime: String?) {
        items[position - 1].startTime = startTime
        items[position - 1].endTime = endTime
        items[position - 1].checked = true
        notifyDataSetChanged()
    }

    /**
     * Keeps checked rows in list order and converts times from the 12-hour "hh:mm a" pattern to
     * the 24-hour "HH:mm" pattern. A null time stays null.
     */
    fun getAmenityAvailabilities(): List<AvailabilityData> {
        val appList = mutableListOf<AvailabilityData>()
        items.forEach { elem ->
            if (elem.checked) {
                val data = AvailabilityData(amenityId = elem.amenityId, dayOfWeek = elem.day,
                        endTime = elem.endTime?.serverDateFormatted("hh:mm a", "HH:mm"),
                        startTime = elem.startTime?.serverDateFormatted("hh:mm a", "HH:mm"))
                appList.add(data)
            }
        }
        return appList
    }

    inner class ViewHolder(val view: EditDayHoursView) : RecyclerView.ViewHolder(view) {

        fun bind(item: EditHoursData) {
            // Equal start and end times count as all day, including when both are null. All day
            // hides the time info and shows the all-day label.
            item.allDay = item.startTime == item.endTime

            // This view may be recycled from another row, so its old listener is removed first.
            // Otherwise, setting isChecked would fire that listener with the wrong item.
            view.findViewById<AppCompatCheckBox>(R.id.day_check_box).setOnCheckedChangeListener(null)
            view.findViewById<AppCompatCheckBox>(R.id.day_check_box).isChecked = item.checked
            view.findViewById<CustomTextView>(R.id.day_set_time_button).setTextColor(if (item.checked) primaryColor else context.getColor(R.color.app_gray))
            view.findViewById<LinearLayout>(R.id.day_time_info).visibility = if (!item.checked || item.allDay)
                View.INVISIBLE else View.VISIBLE
            view.findViewById<CustomTextView>(R.id.day_set_time_button).text = if (item.checked && item.allDay) context.getString(R.string.all_day)
                else context.getString(R.string.set_time)
            view.setData(item)
            // Checking does not set item.checked here. Only changeItem makes it true. Unchecking
            // clears checked and restyles the row by hand, without a refresh.
            view.findViewById<AppCompatCheckBox>(R.id.day_check_box).setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    item.listener.onClickCheckBox(item.position, item)
                    view.findViewById<CustomTextView>(R.id.day_set_time_button).setOnClickListener { item.listener.onClickCheckBox(item.position, item) }
                } else {
                    view.findViewById<CustomTextView>(R.id.day_set_time_button).setTextColor(context.getColor(R.color.app_gray))
                    item.checked = false
                    view.findViewById<LinearLayout>(R.id.day_time_info).visibility = View.INVISIBLE
                    view.findViewById<CustomTextView>(R.id.day_set_time_button).setOnClickListener(null)
                }
            }
            // A recycled view may still carry its previous row's click listener, so this resets it
            // to match the bound state.
            if (item.checked){
                view.findViewById<CustomTextView>(R.id.day_set_time_button).setOnClickListener { item.listener.onClickCheckBox(item.position, item) }
            } else {
                view.findViewById<CustomTextView>(R.id.day_set_time_button).setOnClickListener(null)
            }
        }

    }

}
