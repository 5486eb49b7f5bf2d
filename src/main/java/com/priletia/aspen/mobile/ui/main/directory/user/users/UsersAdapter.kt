/*
 * Binds UserData rows for a paginated directory list on top of PaginationAdapter, which asks it
 * for item and loading holders and for the item count. Both kinds of row use DirectoryViewHolder
 * with the same edit and delete flags. The list is replaced as a whole through setItems.
 */
package com.priletia.aspen.mobile.ui.main.directory.user.users

import android.view.View
import android.view.ViewGroup
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.inflate
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.ui.main.directory.DirectoryAdapterListener
import com.priletia.aspen.mobile.ui.main.directory.DirectoryViewHolder
import com.priletia.aspen.mobile.ui.shared.PaginationAdapter

/**
 * canEdit and canDelete are fixed per adapter and go to every holder. companyId and isAspenTeam
 * are passed on each bind.
 */
class UsersAdapter(
    private val canEdit: Boolean,
    private val canDelete: Boolean,
    private val listener: DirectoryAdapterListener<UserData>,
    private val companyId: Int? = null,
    private val isAspenTeam: Boolean = false
) : PaginationAdapter<DirectoryViewHolder>() {

    private var item: List<UserData>? = null

    override fun getViewHolder(parent: ViewGroup): DirectoryViewHolder {

        return DirectoryViewHolder(
            parent.inflate(R.layout.li_directory_item, false),
            canEdit,
            canDelete
        )
    }

    /**
     * The loading row reuses DirectoryViewHolder, with the supplied view and the same flags.
     */
    override fun getLoadingViewHolder(loadingView: View): DirectoryViewHolder {
        return DirectoryViewHolder(
            loadingView,
            canEdit,
            canDelete
        )
    }

    override fun getCount(): Int {
        return item?.size ?: 0
    }

    override fun onBindViewHolder(holder: DirectoryViewHolder, position: Int) {
        // With no items nothing is bound. A position at or past the list size is also skipped,
        // e.g. size 3 binds positions 0 to 2 and ignores 3.
        if (item.isNullOrEmpty()) return

        val item = item ?: return
        if (item.size > position) {
            val item = item[position]
            holder.bind(item, listener, companyId, isAspenTeam)
        }
    }

    /**
     * Replaces the previous list instead of appending to it, then redraws every row.
     */
    fun setItems(items: List<UserData>) {
        item = items
        notifyDataSetChanged()
    }

}
