/*
 * Binds a nullable list of bookings into rows of a paginated RecyclerView adapter. setItems swaps
 * the list and refreshes everything, getCount reports its size to the PaginationAdapter base, and
 * onBindViewHolder hands each in-range, non-null booking to ViewHolder.bind. bind fills in the
 * names, sends event taps and future non-event delete taps to the BookingListener, and tints an
 * SVG icon with primaryColor. It then writes the date line as either a weekday or a full date,
 * depending on how near the booking is.
 */
package com.priletia.aspen.mobile.ui.main.amenitiesClub.upcomingBookings

import android.content.Context
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.dateFormatted
import com.priletia.aspen.mobile.extensions.getDate
import com.priletia.aspen.mobile.extensions.inflate
import com.priletia.aspen.mobile.extensions.serverDateFormatted
import com.priletia.aspen.mobile.model.BookingData
import com.priletia.aspen.mobile.ui.shared.PaginationAdapter
import com.priletia.aspen.mobile.views.configurations.CustomTextView
import com.github.twocoffeesoneteam.glidetovectoryou.GlideToVectorYou
import com.github.twocoffeesoneteam.glidetovectoryou.GlideToVectorYouListener
import java.util.Calendar
import java.util.Date

class BookingAdapter(
    val context: Context?,
    val bookingListener: BookingListener,
    @ColorInt val primaryColor: Int,
    val showUserName: Boolean = true
) : PaginationAdapter<BookingAdapter.ViewHolder>() {

    /**
     * Null until setItems is first called; getCount and onBindViewHolder both treat null as an
     * empty list.
     */
    private var bookings: List<BookingData>? = null

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        // Inflates li_choose while onCreateViewHolder inflates li_booking; bind looks up
        // booking_item views, so whichever layout it receives must contain them.
        return ViewHolder(parent.inflate(R.layout.li_choose, false))
    }

    override fun getLoadingViewHolder(loadingView: View): ViewHolder {
        return ViewHolder(loadingView)
    }

    override fun getCount(): Int {
        return bookings?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.li_booking, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bookings?.let {
            // Positions at or beyond the list size are skipped, so with 3 bookings position 3
            // stays unbound.
            if (it.size > position) {
                val data: BookingData? = it[position]
                if (data != null) {
                    holder.bind(data)
                }
            }
        }
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: BookingData?) {
            view.findViewById<CustomTextView>(R.id.booking_item_amenity_name).text = item?.amenity?.amenityName
            view.findViewById<CustomTextView>(R.id.booking_item_property_name).text = item?.amenity?.property?.propertyName

            //Check if its an Event
            if(item != null && item.amenity?.isEvent == true) {
                // Only events are tappable; clearing the listener otherwise matters because
                // recycled rows keep the previous row's listener.
                view.setOnClickListener { bookingListener.onItemClick(item) }
            } else {
                view.setOnClickListener(null)
            }

            // Joins date and start time and parses them with getDate's default pattern; delete is
            // offered only when that parse succeeds and lies after the current moment, and a null
            // parse hides it.
            if ("${item?.date} ${item?.startTime}".getDate()?.after(Date()) == true){
                if (item != null && item.amenity?.isEvent == true) {
                    // Events never offer delete, even when they are upcoming.
                    view.findViewById<ImageView>(R.id.booking_item_delete).visibility = View.GONE
                } else {
                    view.findViewById<ImageView>(R.id.booking_item_delete).visibility = View.VISIBLE
                    // The listener is reset on every bind because the row may be recycled from
                    // another booking.
                    view.findViewById<ImageView>(R.id.booking_item_delete).setOnClickListener { item?.let { it1 ->
                        bookingListener.onDeleteClick(
                            it1
                        )
                    } }
                }
            } else {
                view.findViewById<ImageView>(R.id.booking_item_delete).visibility = View.GONE
            }

            // When false, the user-name view is never touched, so it keeps the visibility the
            // layout gives it.
            if (showUserName) {
                item?.forUser?.fullName
                item?.forUser?.company?.companyName
                view.findViewById<CustomTextView>(R.id.booking_item_user_name).text = item?.forUser?.fullName
                view.findViewById<CustomTextView>(R.id.booking_item_user_name).visibility = View.VISIBLE
            }

            val date = item?.date?.getDate("yyyy-MM-dd")
            // Cleared first so a recycled row never shows the previous booking's date or icon when
            // this item lacks a parsable date or an icon.
            view.findViewById<CustomTextView>(R.id.booking_item_date).text = null
            view.findViewById<ImageView>(R.id.iv_amenity).setImageDrawable(null)
            if (item != null && date != null) {
                if(item.amenity != null) {
                    if (item.amenity?.amenityIcon != null) {
                        GlideToVectorYou
                            .init()
                            .with(view.context)
                            .withListener(object: GlideToVectorYouListener {
                                // A failed load leaves the icon empty, since it was cleared above.
                                override fun onLoadFailed() {}

                                // SRC_ATOP paints primaryColor only over the icon's drawn pixels,
                                // so transparent areas stay clear.
                                override fun onResourceReady() {
                                    val paint = Paint().apply {
                                        colorFilter = PorterDuffColorFilter(
                                            primaryColor,
                                            PorterDuff.Mode.SRC_ATOP
                                        )
                                    }
                                    view.findViewById<ImageView>(R.id.iv_amenity).setLayerPaint(paint)
                                }
                            })
                            .load(Uri.parse(item.amenity?.amenityIcon), view.findViewById(R.id.iv_amenity))

                    }
                }
                // Bookings within the coming week show the weekday, others the full date
                val firstHour = Calendar.getInstance().apply { add(Calendar.DATE, 6) }.time
                // The date is parsed at midnight while both bounds keep the current time. So a
                // booking 6 days ahead falls before firstHour and shows the weekday, one 7 days
                // ahead falls after it, and yesterday's midnight falls before endHour, so both of
                // those show the full date.
                val endHour = Calendar.getInstance().apply { add(Calendar.DATE, -1) }.time
                if (date.after(firstHour) || date.before(endHour)) {
                    // Converts the server's yyyy-MM-dd and 24-hour HH:mm values into the display
                    // patterns before filling booking_date.
                    view.findViewById<CustomTextView>(R.id.booking_item_date).text = context?.getString(
                        R.string.booking_date,
                        item.date?.serverDateFormatted("yyyy-MM-dd", "MMM dd, yyyy"),
                        item.startTime?.serverDateFormatted("HH:mm", "hh:mm a"),
                        item.endTime?.serverDateFormatted("HH:mm", "hh:mm a")
                    )
                } else {
                    // The EEEE pattern yields the full weekday name in place of the date.
                    val day = date.dateFormatted("EEEE")
                    view.findViewById<CustomTextView>(R.id.booking_item_date).text = context?.getString(
                        R.string.booking_date,
                        day,
                        item.startTime?.serverDateFormatted("HH:mm", "hh:mm a"),
                        item.endTime?.serverDateFormatted("HH:mm", "hh:mm a")
                    )
                }
            }
        }
    }

    /**
     * Replaces the whole list and redraws every row; passing null empties the adapter.
     */
    fun setItems(items: List<BookingData>?) {
        this.bookings = items
        notifyDataSetChanged()
    }

    interface BookingListener {
        /**
         * Declared nullable, but this adapter only ever passes a non-null booking.
         */
        fun onDeleteClick(item: BookingData?)
        fun onItemClick(item: BookingData)
    }

}
