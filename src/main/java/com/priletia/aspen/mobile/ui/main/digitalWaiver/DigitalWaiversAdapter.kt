/*
 * Renders a list of waivers. Each row shows whether a waiver file exists, a date, a name and an
 * action button. setItems replaces the whole list and rebinds every row. bind treats a row with no
 * booking as the master waiver. It then disables the button for bookings starting after this time
 * tomorrow, and otherwise offers Sign or View based on canSign. Both actions report the item and
 * the constructor's waiverSigned to the WaiversListener.
 */
package com.priletia.aspen.mobile.ui.main.digitalWaiver

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.getDate
import com.priletia.aspen.mobile.extensions.inflate
import com.priletia.aspen.mobile.extensions.serverDateFormatted
import com.priletia.aspen.mobile.extensions.setVisibleOrInvisible
import com.priletia.aspen.mobile.model.Waiver
import com.priletia.aspen.mobile.views.configurations.CustomTextView
import java.util.Calendar

/**
 * waiverSigned is passed unchanged to every click. primaryColor colours active buttons, while
 * disabled ones use app black.
 */
class DigitalWaiversAdapter(
    val context: Context?,
    private val waiversListener: WaiversListener,
    val waiverSigned: Int? = 0,
    val primaryColor: Int
) : RecyclerView.Adapter<DigitalWaiversAdapter.ViewHolder>() {

    /**
     * Null until setItems is called, in which case the item count is 0.
     */
    private var waivers: List<Waiver>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.li_waiver, false))
    }

    override fun getItemCount(): Int {
        return waivers?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(waivers?.get(position))
    }

    /**
     * A null list empties the adapter; notifyDataSetChanged forces every visible row to rebind.
     */
    fun setItems(items: List<Waiver>?) {
        waivers = items
        notifyDataSetChanged()
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: Waiver?) {
            // Yes or no reflects only whether fileWaiver is non-null.
            if(item?.fileWaiver == null) {
                view.findViewById<CustomTextView>(R.id.tv_state).text = context?.getText(R.string.no)
            } else {
                view.findViewById<CustomTextView>(R.id.tv_state).text = context?.getText(R.string.yes)
            }

            val booking = item?.booking
            if (booking == null) {

                // Master waiver rows take their date from createdAt, parsed with
                // serverDateFormatted's default input format.
                if (!item?.createdAt.isNullOrEmpty()) {
                    view.findViewById<CustomTextView>(R.id.tv_date).text =
                        item?.createdAt?.serverDateFormatted(outputFormat = "MMM dd, yyyy")
                }
                // The text is only set when createdAt is present, so this visibility check hides
                // any date left over from a recycled row.
                view.findViewById<CustomTextView>(R.id.tv_date)
                    .setVisibleOrInvisible(!item?.createdAt.isNullOrEmpty())

                view.findViewById<CustomTextView>(R.id.tv_name).text =
                    context?.getText(R.string.master_waiver)

            } else {

                // Booking dates are parsed as yyyy-MM-dd before being reformatted.
                if (!booking.date.isNullOrEmpty()) {
                    view.findViewById<CustomTextView>(R.id.tv_date).text =
                        booking.date?.serverDateFormatted("yyyy-MM-dd", "MMM dd, yyyy")
                }
                view.findViewById<CustomTextView>(R.id.tv_date)
                    .setVisibleOrInvisible(!booking.date.isNullOrEmpty())

                val amenity = booking.amenity
                // A missing amenity or amenity name shows the deactivated-amenity label.
                if (amenity?.amenityName != null) {
                    view.findViewById<CustomTextView>(R.id.tv_name).text = amenity.amenityName
                } else {
                    view.findViewById<CustomTextView>(R.id.tv_name).text =  context?.getText(R.string.deactivated_amenity)
                }
            }

            // The threshold is now plus one day, keeping the current time of day. For example, at
            // Monday 10:00 the cutoff is Tuesday 10:00, so a Wednesday booking shows not yet.
            val calendarTomorrow = Calendar.getInstance()
            calendarTomorrow.add(Calendar.DATE, 1)

            // With no booking, date is null, and the row falls through to the sign or view branch.
            val date = booking
                ?.let { it.date + " " + it.startTime }
                ?.getDate("yyyy-MM-dd")

            // Bookings later than tomorrow can't be opened yet
            if (date != null && date.after(calendarTomorrow.time)) {
                view.findViewById<CustomTextView>(R.id.tv_button_view).text =
                    context?.resources?.getString(R.string.not_yet)

                // The listener is cleared explicitly because a recycled holder may still carry a
                // click listener from an earlier row.
                view.findViewById<CustomTextView>(R.id.tv_button_view).setOnClickListener(null)
                context?.getColor(R.color.app_black)?.let {
                    view.findViewById<CustomTextView>(R.id.tv_button_view).setTextColor(
                        it
                    )
                }

            } else {

                // A null canSign counts as false and gives a View button.
                if(item?.canSign == true) {

                    view.findViewById<CustomTextView>(R.id.tv_button_view).text =
                        context?.resources?.getString(R.string.sign)

                    view.findViewById<CustomTextView>(R.id.tv_button_view).setOnClickListener {
                        // Sign and View send the same callback, so the listener must tell them
                        // apart from the item itself.
                        waiversListener.onClickWaiver(item, waiverSigned)
                    }
                    view.findViewById<CustomTextView>(R.id.tv_button_view).setTextColor(primaryColor)

                } else {

                    view.findViewById<CustomTextView>(R.id.tv_button_view).text =
                        context?.resources?.getString(R.string.view)

                    view.findViewById<CustomTextView>(R.id.tv_button_view).setOnClickListener {
                        waiversListener.onClickWaiver(item, waiverSigned)
                    }
                    view.findViewById<CustomTextView>(R.id.tv_button_view).setTextColor(primaryColor)
                }


            }
        }
    }

    /**
     * Receives the tapped waiver together with the adapter's waiverSigned value.
     */
    interface WaiversListener {
        fun onClickWaiver(item: Waiver?, waiverSigned: Int?)
    }
}
