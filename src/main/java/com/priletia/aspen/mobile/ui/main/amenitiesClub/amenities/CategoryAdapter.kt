/*
 * Shows amenity categories in a RecyclerView, each row with the category name, an icon fetched
 * from the category's icon URI through GlideToVectorYou and a click handler. Once the icon has
 * loaded, it is tinted with primaryColor. A click passes the item and its row view to the
 * CategoryListener. setItems replaces the whole list and redraws every row. Until setItems is
 * called, the list is null and the adapter reports zero rows.
 */
package com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities

import android.content.Context
import android.graphics.ColorFilter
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
import com.priletia.aspen.mobile.model.AmenityCategory
import com.github.twocoffeesoneteam.glidetovectoryou.GlideToVectorYou
import com.github.twocoffeesoneteam.glidetovectoryou.GlideToVectorYouListener
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.li_category.view.*

class CategoryAdapter(
    val picasso: Picasso,
    val context: Context?,
    private val amenitiesListener: CategoryListener,
    val primaryColor: Int
) : RecyclerView.Adapter<CategoryAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryAdapter.ViewHolder {
        return ViewHolder(parent.inflate(R.layout.li_category, false))
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows, so the adapter can be attached before setItems is
        // called.
        return amenities?.count() ?: 0
    }

    override fun onBindViewHolder(holder: CategoryAdapter.ViewHolder, position: Int) {
        holder.bind(amenities?.get(position))
    }

    private var amenities: List<AmenityCategory>? = null

    fun setItems(items: List<AmenityCategory>?) {
        amenities = items
        // No diff is computed between the old and new lists, so every visible row is rebound.
        notifyDataSetChanged()
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: AmenityCategory?) {

            with(view) {
                category_text.text = item?.amenityCategoryName

                GlideToVectorYou.init().with(view.context)
                    .withListener(object : GlideToVectorYouListener {
                        override fun onLoadFailed() {

                        }

                        // Runs after the image has loaded. The SRC_ATOP filter on the view's layer
                        // paint recolours the icon's non-transparent pixels with primaryColor and
                        // keeps the icon's shape.
                        override fun onResourceReady() {
                            // Tint the loaded vector icon with the primary color
                            val filter: ColorFilter? =
                                PorterDuffColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP)

                            val paint = Paint()
                            paint.colorFilter = filter
                            view.findViewById<ImageView>(R.id.iv_amenity)?.setLayerPaint(paint)
                        }
                    }).load(
                        Uri.parse(item?.amenityCategoryIcon),
                        view.findViewById<ImageView>(R.id.iv_amenity)
                    )

                view.setOnClickListener {
                    // The listener gets the bound item, which may be null, together with the
                    // clicked row view.
                    amenitiesListener.onCategoryClick(item, view)
                }
            }
        }
    }

    interface CategoryListener {
        fun onCategoryClick(item: AmenityCategory?, view: View)
    }
}
