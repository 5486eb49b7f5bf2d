/*
 * Base RecyclerView holder whose subclasses fill their item view in bind.
 */
package com.priletia.aspen.mobile.ui.shared

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<in T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind(item: T)

}
