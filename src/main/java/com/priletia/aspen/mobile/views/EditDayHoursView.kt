/*
 * Renders an editable schedule row with a checkbox beside start and end times; the checkbox is
 * labelled with the day and tinted with the primary colour. setData copies everything from one
 * EditHoursData, including the listener that the row keeps in its field.
 */
package com.priletia.aspen.mobile.views

import android.content.Context
import android.content.res.ColorStateList
import android.os.Parcelable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatCheckBox
import com.priletia.aspen.mobile.App
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.inflate
import com.priletia.aspen.mobile.model.EditHoursData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.views.configurations.CustomTextView
import javax.inject.Inject

/**
 * Custom view to edit the hours of a day.
 */
class EditDayHoursView(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    @Inject
    lateinit var userPreferences: UserPreferences

    /**
     * Assigned only by setData, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: DayHoursListener

    init {
        val app = context.applicationContext as App
        app.component.injectInto(this)

        inflate(R.layout.view_edit_day_hours, true)

        // Sets full width and content height up front, which a parent uses when the row is added
        // without layout params of its own.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setData(editHoursData: EditHoursData) {
        listener = editHoursData.listener
        findViewById<AppCompatCheckBox>(R.id.day_check_box).apply {
            // A single-colour ColorStateList gives the box the same primary colour in every state,
            // checked or not.
            buttonTintList = ColorStateList.valueOf(userPreferences.primaryColor)
            // editHoursData.dayOfWeek is a string resource id, resolved to the checkbox label.
            text = resources.getString(editHoursData.dayOfWeek)
        }

        findViewById<CustomTextView>(R.id.day_start_time).text = editHoursData.startTime
        findViewById<CustomTextView>(R.id.day_end_time).text = editHoursData.endTime
    }

    /**
     * Listener for click on the checkbox.
     */
    interface DayHoursListener : Parcelable {
        /**
         * Because the interface extends Parcelable, every implementation must also implement
         * Parcelable.
         */
        fun onClickCheckBox(
            position: Int,
            item: EditHoursData,
        )
    }
}
