package com.priletia.aspen.mobile.model

import android.os.Parcelable
import com.priletia.aspen.mobile.views.EditDayHoursView
import kotlinx.android.parcel.Parcelize

/**
 * One weekday row of an amenity's opening hours. id and day run "1" (Monday) to "7" (Sunday);
 * dayOfWeek is the string resource of the day's name. Times are "hh:mm a"; equal times mean all
 * day. position is the one-based row, the same as id.
 */
@Parcelize
data class EditHoursData(
    val amenityId: Int?,
    val id: Int,
    val dayOfWeek: Int,
    val day: String,
    var startTime: String?,
    var endTime: String?,
    val isOpen: Boolean,
    val isExpanded: Boolean,
    val listener: EditDayHoursView.DayHoursListener,
    var checked: Boolean = isOpen,
    var allDay: Boolean = false
) : Parcelable {
    val position: Int
        get() = id
}
