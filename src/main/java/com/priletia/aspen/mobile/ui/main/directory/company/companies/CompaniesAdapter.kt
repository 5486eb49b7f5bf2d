/*
 * Shows company entries in a paginated list, inflating each row from li_directory_item and binding
 * it to the shared listener. The loading row uses the same holder type, and both kinds of holder
 * get the same companyId and three false flags. setItems replaces the whole list and redraws it.
 */
package com.priletia.aspen.mobile.ui.main.directory.company.companies

import android.view.View
import android.view.ViewGroup

import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.inflate
import com.priletia.aspen.mobile.model.CompanyData
import com.priletia.aspen.mobile.ui.main.directory.DirectoryAdapterListener
import com.priletia.aspen.mobile.ui.main.directory.DirectoryViewHolder
import com.priletia.aspen.mobile.ui.shared.PaginationAdapter

class CompaniesAdapter(
        private val listener: DirectoryAdapterListener<CompanyData>,
        private val companyId: Int?
) : PaginationAdapter<DirectoryViewHolder>() {
    private var item: List<CompanyData>? = null

    override fun getViewHolder(parent: ViewGroup): DirectoryViewHolder =
            DirectoryViewHolder(parent.inflate(R.layout.li_directory_item, false), false, false, false, companyId)

    /**
     * A null list counts as zero rows.
     */
    override fun getCount(): Int = item?.size ?: 0

    override fun onBindViewHolder(holder: DirectoryViewHolder, position: Int) {
        // The elvis binds before the comparison. With three items, position 3 fails the check and
        // is left unbound, and a null list compares -1 and binds nothing.
        if (item != null && item?.size ?: -1 > position) {
            item?.get(position)?.let {
                holder.bind(it, listener)
            }
        }
    }

    override fun getLoadingViewHolder(loadingView: View): DirectoryViewHolder = DirectoryViewHolder(loadingView, false, false, false, companyId)

    /**
     * Every row is redrawn, because no per-item change information is kept.
     */
    fun setItems(items: List<CompanyData>) {
        this.item = items
        notifyDataSetChanged()
    }
}
