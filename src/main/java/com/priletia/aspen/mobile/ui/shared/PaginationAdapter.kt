/*
 * Adds an optional trailing loading row to a RecyclerView adapter. Subclasses report their real
 * item count and build both kinds of holders. While the loader flag is set, one extra position
 * past the data shows the loading view.
 */
package com.priletia.aspen.mobile.ui.shared

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.inflate

abstract class PaginationAdapter<T : RecyclerView.ViewHolder> : RecyclerView.Adapter<T>() {

    companion object {
        private const val VIEW_TYPE_NORMAL = 1
        private const val VIEW_TYPE_LOADING = 0
    }

    /**
     * Only toggles the flag. Nothing here notifies the RecyclerView, so the caller must trigger a
     * refresh for the row to appear or disappear.
     */
    private var isLoaderVisible = false

    fun setLoaderVisible(visible: Boolean) {
        isLoaderVisible = visible
    }

    abstract fun getCount(): Int

    /**
     * Any view type other than VIEW_TYPE_LOADING gets a normal data holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): T =
        if (viewType != VIEW_TYPE_LOADING) getViewHolder(parent)
        else getLoadingViewHolder(parent.inflate(R.layout.li_loading, false))

    /**
     * Example: with 10 data items and the loader visible, the count is 11 and position 10 is the
     * loading row.
     */
    override fun getItemCount(): Int = if (isLoaderVisible) getCount() + 1 else getCount()

    override fun getItemViewType(position: Int): Int =
        if (isLoaderVisible && position == getCount()) VIEW_TYPE_LOADING
        else VIEW_TYPE_NORMAL

    abstract fun getViewHolder(parent: ViewGroup): T
    abstract fun getLoadingViewHolder(loadingView: View): T
}
