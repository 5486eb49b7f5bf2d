/*
 * Shows a list of amenities and events in RecyclerView rows. Each row has a tinted vector icon and
 * names, plus either favourite, book and info controls or an event date and time. setItems
 * replaces the list and rebuilds the set of favourite ids, and bind reads that set to colour the
 * heart. onFavouriteClick reports the tap to the listener, then flips the id in the set and the
 * heart colour in place without a rebind. On tablets the book and favourite buttons are hidden,
 * and bind sets no row or details click handlers.
 */
package com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.inflate
import com.priletia.aspen.mobile.extensions.serverDateFormatted
import com.priletia.aspen.mobile.extensions.setAssetColor
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.extensions.setVisibleOrInvisible
import com.priletia.aspen.mobile.model.AmenityData
import com.priletia.aspen.mobile.views.configurations.CustomTextView
import com.github.twocoffeesoneteam.glidetovectoryou.GlideToVectorYou
import com.github.twocoffeesoneteam.glidetovectoryou.GlideToVectorYouListener
import com.squareup.picasso.Picasso

/**
 * Every row action goes to amenitiesListener. primaryColor tints icons, the info button and
 * favourited hearts. When bookAnyAmenity is false, the heart is hidden and bind skips its colour
 * and click setup.
 */
class AmenitiesAdapter(
    val picasso: Picasso,
    val context: Context?,
    internal val amenitiesListener: AmenitiesListener,
    private val isTabletUser: Boolean,
    val primaryColor: Int,
    val bookAnyAmenity: Boolean = true
) : RecyclerView.Adapter<AmenitiesAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.li_amenity, false))
    }

    override fun getItemCount() = amenities.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(amenities[position])
    }

    /**
     * Rows currently shown. setItems replaces the list as a whole; until then it is empty and
     * getItemCount returns 0.
     */
    private var amenities = listOf<AmenityData>()
    /**
     * Ids of favourited amenities. setItems fills it, and onFavouriteClick then toggles entries
     * locally; null ids are stored as given.
     */
    private var favouritesAmenityIds = arrayListOf<Int?>()

    internal fun onFavouriteClick(item: AmenityData, view: View) {
        // The listener gets the state before the toggle. For an id already in the set it receives
        // true, then the id is removed and the heart turns grey.
        amenitiesListener.onFavoriteClick(item, favouritesAmenityIds.contains(item.amenityId))
        if (favouritesAmenityIds.contains(item.amenityId)) {
            favouritesAmenityIds.remove(item.amenityId)
            view.findViewById<ImageView>(R.id.favourite_button).setAssetColor(Color.parseColor("#e5e5e5"))
        } else {
            favouritesAmenityIds.add(item.amenityId)
            view.findViewById<ImageView>(R.id.favourite_button).setAssetColor(primaryColor)
        }
    }

    /**
     * Refills the favourite ids before swapping the list, so the full rebind from
     * notifyDataSetChanged colours every heart from the new favourites.
     */
    fun setItems(items: List<AmenityData>, favoritesItems: List<AmenityData>) {
        favouritesAmenityIds.clear()
        favoritesItems.forEach {
            favouritesAmenityIds.add(it.amenityId)
        }
        amenities = items
        notifyDataSetChanged()
    }

    interface AmenitiesListener {
        fun onAmenityClick(item: AmenityData)
        fun onBookClick(item: AmenityData)
        fun onFavoriteClick(item: AmenityData, isFavorite: Boolean)
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Sets visibility, text and listeners on every call because holders are reused across
         * items.
         */
        fun bind(item: AmenityData) {
            // Load the vector icon and tint it with the primary color once ready
            GlideToVectorYou
                .init()
                .with(view.context)
                .withListener(object : GlideToVectorYouListener {
                    override fun onLoadFailed() {
                    }

                    // Once the image has loaded, the tint is applied as the view's layer paint.
                    // onLoadFailed does nothing, so a failed load leaves the view untinted.
                    override fun onResourceReady() {
                        val paint = Paint().apply {
                            colorFilter = PorterDuffColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP)
                        }
                        view.findViewById<ImageView>(R.id.iv_amenity).setLayerPaint(paint)
                    }
                })
                .load(Uri.parse(item.amenityIcon), view.findViewById(R.id.iv_amenity))
            
            // The heart shows only for non-event items on phones with bookAnyAmenity on. INVISIBLE
            // keeps its space in the layout.
            view.findViewById<ImageView>(R.id.favourite_button).setVisibleOrInvisible(bookAnyAmenity && !item.isEvent && !isTabletUser)

            view.findViewById<CustomTextView>(R.id.amenity_item_book_button).setVisibleOrInvisible(!isTabletUser && item.isBookingEnabled)

            view.findViewById<CustomTextView>(R.id.amenity_item_details_button).setVisibleOrGone(item.isEvent)
            view.findViewById<CustomTextView>(R.id.tv_amenity).text = item.amenityName
            view.findViewById<CustomTextView>(R.id.amenity_property).text= item.property?.propertyName
            view.findViewById<CustomTextView>(R.id.amenity_category_text).text= item.amenityCategory?.amenityCategoryName
            view.findViewById<ImageView>(R.id.info_button).setAssetColor(primaryColor)

            // Clicks are wired only on phones. When booking is enabled, both the whole row and the
            // book button start a booking.
            if(!isTabletUser) {
                if (item.isBookingEnabled) {
                    view.setOnClickListener { amenitiesListener.onBookClick(item) }
                    view.findViewById<CustomTextView>(R.id.amenity_item_book_button).setOnClickListener {
                        amenitiesListener.onBookClick(
                            item
                        )
                    }
                } else {
                    // Replaces a booking listener left on this reused holder by an earlier item,
                    // so tapping a non-bookable row does nothing.
                    view.setOnClickListener {  }
                }

                view.findViewById<CustomTextView>(R.id.amenity_item_details_button).setOnClickListener { amenitiesListener.onAmenityClick(item) }
            }
            if (bookAnyAmenity && !item.isEvent) {
                if (favouritesAmenityIds.contains(item.amenityId)) {
                    view.findViewById<ImageView>(R.id.favourite_button).setAssetColor(primaryColor)
                } else {
                    view.findViewById<ImageView>(R.id.favourite_button).setAssetColor(Color.parseColor("#e5e5e5"))
                }
                view.findViewById<ImageView>(R.id.favourite_button).setOnClickListener {
                    onFavouriteClick(item, view)
                }
            }

            // Non-events show the info button and hide the date and time lines; events show those
            // lines instead.
            if (!item.isEvent) {
                view.findViewById<ImageView>(R.id.info_button).setOnClickListener {
                    amenitiesListener.onAmenityClick(item)
                }
                view.findViewById<ImageView>(R.id.info_button).visibility = View.VISIBLE
                view.findViewById<CustomTextView>(R.id.tv_event_date).visibility = View.GONE
                view.findViewById<CustomTextView>(R.id.tv_event_time).visibility = View.GONE
            } else {
                view.findViewById<CustomTextView>(R.id.tv_event_date).text = item.eventDate?.serverDateFormatted("yyyy-MM-dd", "MMM dd, yyyy")
                // Event times go from 24-hour HH:mm to 12-hour hh:mm a, e.g. 14:30 becomes 02:30
                // PM, and fill the time_format string as start and end. A null context leaves the
                // text null.
                view.findViewById<CustomTextView>(R.id.tv_event_time).text = context?.resources?.getString(
                    R.string.time_format,
                    item.eventStartTime?.serverDateFormatted(
                        "HH:mm",
                        "hh:mm a"
                    ),
                    item.eventEndTime?.serverDateFormatted("HH:mm", "hh:mm a")
                )
                view.findViewById<CustomTextView>(R.id.tv_event_date).visibility = View.VISIBLE
                view.findViewById<CustomTextView>(R.id.tv_event_time).visibility = View.VISIBLE
            }
        }
    }
}
