/*
 * Binds a list of properties to grid cards showing a name, a photo and a selected overlay, and
 * reports card taps to a PropertiesListener. The list is null until setItems runs, so the count
 * stays zero until then. setItems replaces the whole list and redraws every card.
 */
package com.priletia.aspen.mobile.ui.onboarding.property

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.inflate
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.model.Property
import com.priletia.aspen.mobile.views.configurations.CustomTextView
import com.squareup.picasso.Picasso

class PropertiesAdapter(private val picasso: Picasso, val propertiesListener: PropertiesListener) : RecyclerView.Adapter<PropertiesAdapter.ViewHolder>() {

    private var properties: List<Property>? = null
    var selectedIndex: Int? = null

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: Property?, isSelected: Boolean) = with(view) {
            view.findViewById<CustomTextView>(R.id.tv_name).text = item?.propertyName

            // The click listener is reset on every bind so a recycled card reports its current
            // item.
            setOnClickListener { propertiesListener.onPropertySelected(item) }

            // Shows the placeholder while the photo loads and when it fails to load.
            picasso.load(item?.photoUrl)
                .fit().centerCrop()
                .placeholder(R.drawable.ic_property_square_placeholder)
                .error(R.drawable.ic_property_square_placeholder)
                .into(view.findViewById<ImageView>(R.id.iv_property))
            view.findViewById<FrameLayout>(R.id.fl_selected_property).setVisibleOrGone(isSelected)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(parent.inflate(R.layout.li_property, false))

    override fun getItemCount(): Int = properties?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The overlay shows only at the position equal to selectedIndex. For example,
        // selectedIndex 2 marks the third card, and null marks none.
        holder.bind(properties?.get(position), selectedIndex?.let { it == position } ?: false)
    }

    fun setItems(items: List<Property>) {
        properties = items
        notifyDataSetChanged()
    }

    public interface PropertiesListener {
        fun onPropertySelected(item: Property?)
    }
}
