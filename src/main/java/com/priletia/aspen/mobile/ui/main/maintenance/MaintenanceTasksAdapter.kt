/*
 * Shows an order's tasks in a RecyclerView, one li_task row per task, and passes row taps to the
 * TasksListener given at construction. The list arrives only through setItems, which replaces it
 * whole and redraws every row; until then the adapter shows no rows.
 */
package com.priletia.aspen.mobile.ui.main.maintenance

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.inflate
import com.priletia.aspen.mobile.model.OrderTaskData
import kotlinx.android.synthetic.main.li_task.view.*

class MaintenanceTasksAdapter(val context: Context?, private val tasksListener: TasksListener) : RecyclerView.Adapter<MaintenanceTasksAdapter.ViewHolder>() {
    // Stays null until setItems runs; getItemCount then returns 0, so onBindViewHolder never reads
    // a missing list.
    private var tasks: MutableList<OrderTaskData>? = null

    interface TasksListener {
        fun onClickTask(item: OrderTaskData?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = parent.inflate(R.layout.li_task, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return tasks?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(tasks?.get(position))
    }

    // Keeps the caller's list reference, so later edits to that list appear only after another
    // notify call.
    fun setItems(items: MutableList<OrderTaskData>?){
        this.tasks = items
        notifyDataSetChanged()
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: OrderTaskData?) {
            // Set again on every bind so a recycled row reports the task it now shows, not the one
            // it was first bound to.
            view.setOnClickListener {
                tasksListener.onClickTask(item)
            }

            view.tv_task_name.text = item?.taskName
            view.tv_role.text = item?.trade
            view.tv_frequency.text = item?.frequency
            // Fills the est_time format with hours then minutes; with a null context the text
            // becomes null and the field shows blank.
            view.tv_time.text = context?.resources?.getString(R.string.est_time, item?.estTimeHr, item?.estTimeMin)
        }
    }
}
