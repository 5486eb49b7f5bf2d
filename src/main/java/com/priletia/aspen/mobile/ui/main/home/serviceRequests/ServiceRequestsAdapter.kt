/*
 * Shows a mixed list of category header strings and service requests in a RecyclerView, with an
 * optional loading row at the end. setServiceRequests replaces the backing list and rebinds
 * everything. getItemViewType picks each row's kind from the element's runtime type: a String
 * becomes a header, anything else a request card, and the position one past the list is the
 * loader. onCreateViewHolder inflates the matching layout. onBindViewHolder passes the element to
 * that holder's bind, which fills the text views, colours the status badge through setStatus and
 * sends taps on request rows to the listener.
 */
package com.priletia.aspen.mobile.ui.main.home.serviceRequests

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.inflate
import com.priletia.aspen.mobile.extensions.serverDateFormatted
import com.priletia.aspen.mobile.model.ServiceRequestResponse
import com.priletia.aspen.mobile.ui.shared.BaseViewHolder
import com.priletia.aspen.mobile.utils.enums.ServiceRequestStatus
import com.priletia.aspen.mobile.views.configurations.CustomTextView
import com.squareup.picasso.Picasso
import java.util.Locale

class ServiceRequestsAdapter(
    private val context: Context?,
    var picasso: Picasso,
    private val listener: ServiceRequestsAdapterListener
) : RecyclerView.Adapter<BaseViewHolder<*>>() {

    /**
     * Holds String headers and ServiceRequestResponse items side by side; it stays null until
     * setServiceRequests is first called, and until then the count is zero.
     */
    private var serviceRequests: List<Any>? = null
    /**
     * Only adds or removes the trailing loader row in getItemCount and getItemViewType; changing
     * it does not notify the adapter by itself.
     */
    var isLoaderVisible = false
    var highlightOverdue = true

    private fun getCount(): Int {
        return serviceRequests?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return when (viewType) {
            VIEW_TYPE_LOADING -> {
                getLoadingViewHolder(
                    parent.inflate(
                        R.layout.li_loading,
                        false
                    )
                )
            }
            VIEW_TYPE_NORMAL -> {
                val view = LayoutInflater.from(context).inflate(
                    R.layout.li_service_request,
                    parent,
                    false
                )
                ViewHolder(view)
            }
            VIEW_TYPE_CATEGORY -> {
                val view = LayoutInflater.from(context).inflate(
                    R.layout.li_service_request_category,
                    parent,
                    false
                )
                CategoryViewHolder(view)
            }
            else -> {
                // getItemViewType only ever returns the three constants, so this branch is reached
                // only with some other view type value.
                throw IllegalArgumentException("Invalid argument")
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        if (holder is ViewHolder) {
            // The loading row is also built as a ViewHolder, so this bounds check is what keeps it
            // from binding: at the loader position, which equals the list size, the check fails
            // and the row is left as inflated.
            if (serviceRequests != null && serviceRequests!!.size > position) {
                holder.bind(serviceRequests!![position] as ServiceRequestResponse)
            }
        } else if (holder is CategoryViewHolder) {
            if (serviceRequests != null && serviceRequests!!.size > position) {
                // The element at a header position is itself the String, so toString yields the
                // header text.
                holder.bind(serviceRequests!![position].toString())
            }
        }
    }

    override fun getItemCount(): Int {
        // For example, 5 elements with the loader visible give 6 rows, and position 5 is the
        // loader.
        return if (isLoaderVisible) getCount() + 1 else getCount()
    }

    override fun getItemViewType(position: Int): Int {
        if (isLoaderVisible) {
            // This check runs before get, so the loader position, one past the last index, is
            // never used to index the list.
            if (position == getCount()) {
                return VIEW_TYPE_LOADING
            } else if (serviceRequests?.get(position) is String) {
                return VIEW_TYPE_CATEGORY
            }
        } else {
            // If the list is null the safe call yields null, which is not a String, so the row
            // falls through to the normal type.
            if (serviceRequests?.get(position) is String) {
                return VIEW_TYPE_CATEGORY
            }
        }
        return VIEW_TYPE_NORMAL
    }

    /**
     * Reuses the request holder class for the loading layout; its bind never runs because of the
     * bounds check in onBindViewHolder.
     */
    private fun getLoadingViewHolder(loadingView: View): ViewHolder {
        return ViewHolder(loadingView)
    }

    /**
     * Maps the raw status value to a label and a badge background. Both overdue statuses and
     * pending use red, assigned and in progress use blue, extended delay uses orange and completed
     * uses green.
     */
    private fun setStatus(view: View, item: ServiceRequestResponse) {
        val id: Int
        val backgroundId: Int
        when (item.status) {
            ServiceRequestStatus.OverduePending.value -> {
                id = R.string.overdue_pending_status
                backgroundId = R.drawable.background_radius_red
            }
            ServiceRequestStatus.OverdueAssigned.value -> {
                id = R.string.overdue_assigned_status
                backgroundId = R.drawable.background_radius_red
            }
            ServiceRequestStatus.Pending.value -> {
                id = ServiceRequestStatus.Pending.resId
                backgroundId = R.drawable.background_radius_red
            }
            ServiceRequestStatus.Assigned.value -> {
                id = ServiceRequestStatus.Assigned.resId
                backgroundId = R.drawable.background_radius_blue
            }
            ServiceRequestStatus.InProgress.value -> {
                id = ServiceRequestStatus.InProgress.resId
                backgroundId = R.drawable.background_radius_blue
            }
            ServiceRequestStatus.ExtendedDelay.value -> {
                id = R.string.extended_delay_status
                backgroundId = R.drawable.background_radius_orange
            }
            ServiceRequestStatus.Completed.value -> {
                id = ServiceRequestStatus.Completed.resId
                backgroundId = R.drawable.background_radius_green
            }
            else -> {
                // An unmatched status clears the label, and background resource 0 removes the
                // badge background.
                id = 0
                backgroundId = 0
            }
        }
        val statusView = view.findViewById<CustomTextView>(R.id.tv_request_status)
        // A string resource id of 0 cannot be looked up, so an empty text is set directly instead.
        if (id != 0) statusView.setText(id) else statusView.text = ""
        view.findViewById<CustomTextView>(R.id.tv_request_status)
            .setBackgroundResource(backgroundId)
    }

    inner class CategoryViewHolder(val view: View) : BaseViewHolder<String>(view) {
        override fun bind(item: String) {
            view.findViewById<CustomTextView>(R.id.tv_request_category).text = item
            if (context != null) {
                // Case-insensitive substring match against the localized pending word: a header
                // such as "Overdue Pending" turns red, and any other header turns black.
                if (item.uppercase(Locale.ROOT)
                        .contains(context.getString(R.string.pending).uppercase(Locale.ROOT))) {
                    view.findViewById<CustomTextView>(R.id.tv_request_category)
                        .setBackgroundColor(context.getColor(R.color.app_red_status))
                } else {
                    view.findViewById<CustomTextView>(R.id.tv_request_category)
                        .setBackgroundColor(context.getColor(R.color.app_black))
                }
            }
        }
    }

    inner class ViewHolder(val view: View) : BaseViewHolder<ServiceRequestResponse>(view) {
        override fun bind(item: ServiceRequestResponse) {
            val v = view
            v.findViewById<CustomTextView>(R.id.tv_request_category).text = item.type?.name
            var company = item.userData?.company?.operatingName
            // The assignee's name is added to the company only when an assignee exists and the
            // user data check does not return true; missing user data counts as not true.
            if (item.assignee != null && item.userData?.isTenantOrTenantContactOrDistrictManager() != true) {
                company = context?.getString(R.string.service_request_company_with_user,
                    item.userData?.company?.operatingName, item.assignee?.fullName)
            }
            v.findViewById<CustomTextView>(R.id.tv_request_company).text = company
            // The format string receives the property name, the floor as a string and the unit, in
            // that order.
            v.findViewById<CustomTextView>(R.id.tv_request_info).text =
                context?.getString(R.string.service_request_property_floor_unit,
                    item.property?.propertyName,
                    item.floor.toString(),
                    item.unit)
            v.findViewById<CustomTextView>(R.id.tv_request_description).text = item.details
            // Date and time come from the same createdAt value with two output patterns:
            // abbreviated month, two-digit day and four-digit year, then a 12-hour clock with an
            // AM/PM marker. They are joined through the date_time string.
            val date = item.createdAt?.serverDateFormatted(outputFormat = "MMM dd, yyyy")
            val time = item.createdAt?.serverDateFormatted(outputFormat = "hh:mm a")
            v.findViewById<CustomTextView>(R.id.tv_request_date).text =
                context?.resources?.getString(R.string.date_time, date, time)
            setStatus(view, item)
            // The click listener is set again on every bind, so a recycled row always reports the
            // item it currently shows.
            view.setOnClickListener {
                listener.onServiceRequest(item)
            }
        }
    }

    /**
     * Keeps the given list reference as it is, and notifyDataSetChanged rebinds every visible row,
     * including header and loader decisions.
     */
    fun setServiceRequests(items: List<Any>) {
        serviceRequests = items
        notifyDataSetChanged()
    }

    interface ServiceRequestsAdapterListener {
        fun onServiceRequest(item: ServiceRequestResponse?)
    }

    companion object {
        private const val VIEW_TYPE_LOADING = 0
        private const val VIEW_TYPE_NORMAL = 1
        private const val VIEW_TYPE_CATEGORY = 2
    }
}
