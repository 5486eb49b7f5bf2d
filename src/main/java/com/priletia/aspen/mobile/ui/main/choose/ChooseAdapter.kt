/*
 * Shows a list of ChooseParam rows where at most one row is checked. A click stores the row's
 * position in checkedItem and redraws every row, so only the row at that position shows its check
 * indicator. getCheckedItem turns the stored position back into the item. setIsChat picks a layout
 * with extra email and company fields, so call it before rows are created, because bind reads the
 * same flag.
 */
package com.priletia.aspen.mobile.ui.main.choose

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.inflate
import com.priletia.aspen.mobile.model.ChooseParam
import com.priletia.aspen.mobile.ui.shared.PaginationAdapter

import kotlinx.android.synthetic.main.li_choose.view.choose_item_check_indicator
import kotlinx.android.synthetic.main.li_choose.view.choose_item_text
import kotlinx.android.synthetic.main.li_choose_user_for_chat.view.choose_item_company
import kotlinx.android.synthetic.main.li_choose_user_for_chat.view.choose_item_email

class ChooseAdapter : PaginationAdapter<ChooseAdapter.ViewHolder>() {

    /**
     * Null until setItems is called; getCount then reports 0, so no rows are bound.
     */
    private var list: List<ChooseParam>? = null
    private var isChat = false

    // -1 while nothing is selected
    var checkedItem: Int = -1

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return if (isChat) ViewHolder(parent.inflate(R.layout.li_choose_user_for_chat, false))
        else ViewHolder(parent.inflate(R.layout.li_choose, false))
    }

    override fun getLoadingViewHolder(loadingView: View): ViewHolder {
        return ViewHolder(loadingView)
    }

    override fun getCount(): Int {
        return list?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // With no list the item is null and the row's text is cleared.
        holder.bind(list?.get(position), position)
    }

    fun setItems(items: List<ChooseParam>) {
        list = items
        notifyDataSetChanged()
    }

    fun setIsChat(value: Boolean) {
        isChat = value
    }

    /**
     * getOrNull yields null for -1 or an out-of-range index. setItems does not reset checkedItem,
     * so a kept index then names the new list's item at that position.
     */
    fun getCheckedItem(): ChooseParam? {
        return list?.getOrNull(checkedItem)
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: ChooseParam?, position: Int) {
            view.choose_item_text.text = item?.name

            // The position is captured at bind time; since every click triggers a full rebind, the
            // captured positions stay current.
            view.setOnClickListener {
                checkedItem = position
                notifyDataSetChanged()
            }
            // Both branches set visibility because holders are recycled and may carry the
            // indicator from another row.
            if (checkedItem == position) {
                view.choose_item_check_indicator.visibility = View.VISIBLE
            } else {
                view.choose_item_check_indicator.visibility = View.GONE
            }

            if (isChat) {
                view.choose_item_email.text = item?.email
                view.choose_item_company.text = item?.companyName
            }

        }
    }
}
