/*
 * Shows a paged list of icon URIs, loads each one into an image, tints it with primaryColor once
 * it has loaded, and marks one position as checked with a border. setItems replaces the list and
 * checks its last entry. A tap on any row moves the check and rebinds every row, and
 * checkedItemText reads back the URI at the checked position.
 */
package com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities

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
import com.priletia.aspen.mobile.ui.shared.PaginationAdapter
import com.github.twocoffeesoneteam.glidetovectoryou.GlideToVectorYou
import com.github.twocoffeesoneteam.glidetovectoryou.GlideToVectorYouListener

class IconsAdapter : PaginationAdapter<IconsAdapter.ViewHolder>() {

    private var list: List<String>? = null

    /**
     * Index into list of the checked row, or -1 when nothing is checked; setItems with an empty
     * list also leaves it at -1.
     */
    var checkedItem: Int = -1
    /**
     * Must hold a colour string that Color.parseColor accepts, such as "#RRGGBB", before any icon
     * finishes loading.
     */
    var primaryColor = ""

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.li_icon, false))
    }

    override fun getCount(): Int {
        return list?.size ?: 0
    }

    override fun getLoadingViewHolder(loadingView: View): ViewHolder {
        return ViewHolder(loadingView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list?.get(position), position)
    }

    fun setItems(items: List<String>) {
        this.list = items
        // Checks the last item by default; for example, three icons give checkedItem 2.
        this.checkedItem = items.size - 1
        notifyDataSetChanged()
    }

    fun checkedItemText(): String? {
        // getOrNull returns null for -1 or for an index past the end instead of throwing.
        return list?.getOrNull(checkedItem)
    }

    /*
    *
    * View holder implementation.
    *
    * */
    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: String?, position: Int) {

            GlideToVectorYou.init()
                .with(view.getContext())
                .withListener(object : GlideToVectorYouListener {
                    override fun onLoadFailed() {
                    }

                    override fun onResourceReady() {
                        val paint = Paint()
                        val color = Color.parseColor(primaryColor)
                        // SRC_ATOP keeps the icon's alpha and paints its visible pixels in the
                        // parsed colour.
                        paint.colorFilter =
                            PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                        val imageView = view.findViewById<ImageView>(R.id.iv_amenity_icon)
                        imageView.setLayerPaint(paint)
                    }
                })
                .load(Uri.parse(item), view.findViewById<ImageView>(R.id.iv_amenity_icon))
            view.setOnClickListener {
                // position is the value captured at bind time; the full refresh rebinds every row
                // so that only the newly checked one shows its border.
                checkedItem = position
                notifyDataSetChanged()
            }

            if (checkedItem == position) {
                view.findViewById<View>(R.id.selected_icon_border).visibility = View.VISIBLE
            } else {
                view.findViewById<View>(R.id.selected_icon_border).visibility = View.GONE
            }
        }
    }
}
