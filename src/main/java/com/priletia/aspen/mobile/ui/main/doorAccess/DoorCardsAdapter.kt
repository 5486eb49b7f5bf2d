/*
 * Shows one card row per proxy Card given to setItems. The count is zero until a list arrives.
 * Every row is filled from the same adapter-wide values: the logo tint from primaryColor and the
 * user's company, profile and full name. The bound Card item itself does not change what a row
 * displays.
 */
package com.priletia.aspen.mobile.ui.main.doorAccess

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.proxy.sdk.api.Card
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.inflate
import com.priletia.aspen.mobile.extensions.setAssetColor
import com.priletia.aspen.mobile.model.UserData
import kotlinx.android.synthetic.main.li_door_card.view.*

class DoorCardsAdapter(
    val logo: String?,
    val context: Context?,
    private val primaryColor: Int,
    private val userData: UserData?
) : RecyclerView.Adapter<DoorCardsAdapter.ViewHolder>() {

    private var cards: MutableList<Card>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(parent.inflate(R.layout.li_door_card))

    override fun getItemCount() = cards?.size?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(cards?.get(position))
    }

    fun setItems(items: MutableList<Card>) {
        // Keeps the caller's list itself, so later changes made by the caller show up only after
        // another notify.
        cards = items
        // Redraws every row, since no finer change information is tracked.
        notifyDataSetChanged()
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: Card?) {
            // The same values are written on each bind, so recycled views never keep stale
            // content.
            view.iv_aspen_club_logo.setAssetColor(primaryColor)
            view.tv_company_name.text = userData?.company?.companyName
            view.piv_profile.setUserData(userData)
            view.tv_user_name.text = userData?.fullName
        }
    }
}
