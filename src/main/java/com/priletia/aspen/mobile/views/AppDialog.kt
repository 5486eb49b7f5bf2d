/*
 * A full-screen FrameLayout that acts as a reusable in-layout dialog built from dialog_app. Each
 * setData call fills the texts, picks which sections are visible for the given AppDialogType,
 * rebinds the button listeners and then makes the view visible. Confirm, close and cancel all hide
 * the view, report to the AppDialogListener and empty the input fields. The date field opens a
 * DatePickerDialog that writes the chosen day back as yyyy-MM-dd text.
 */
package com.priletia.aspen.mobile.views

import android.app.DatePickerDialog
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.priletia.aspen.mobile.App
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.inflate
import com.priletia.aspen.mobile.extensions.serverDateFormatted
import com.priletia.aspen.mobile.extensions.setAssetColor
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.model.AmenityData
import com.priletia.aspen.mobile.preferences.UserPreferences
import kotlinx.android.synthetic.main.dialog_app.view.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

class AppDialog(context: Context, attributes: AttributeSet) : FrameLayout(context, attributes) {
    /**
     * Filled by the injection in init, which runs during construction, so setData can read the
     * colours without hitting an uninitialized lateinit.
     */
    @Inject
    lateinit var userPreferences: UserPreferences

    /**
     * imageResId is read only by the SUCCESS and FEEDBACK_SENT branches of setData; the other
     * constants leave it null.
     */
    enum class AppDialogType(val imageResId: Int? = null, val amenity: AmenityData? = null) {
        INFO,
        CONFIRM,
        SUCCESS(R.drawable.ic_done),
        COMMENT,
        FEEDBACK_SENT(R.drawable.ic_questions_comments_sent),
        LOGOUT,
        CONFIRM_BOOKING
    }

    interface AppDialogListener {
        /**
         * This class always passes the three input fields' texts as non-null strings, which are
         * empty when a field was hidden or left blank.
         */
        fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String? = null)
        fun onAppDialogCancel()
    }


    init {
        (context.applicationContext as App).component.injectInto(this)
        inflate(R.layout.dialog_app, true)
    }

    /**
     * Resolves the resource ids to strings and delegates to the String overload. A null cancelText
     * stays null, so the cancel text ends up hidden; amenity has no default here and must be
     * passed.
     */
    fun setData(
        type: AppDialogType,
        title: Int,
        subtitle: Int,
        buttonText: Int,
        cancelText: Int? = null,
        onListener: AppDialogListener? = null,
        amenity: AmenityData?
    ) = setData(
        type,
        resources.getString(title),
        resources.getString(subtitle),
        resources.getString(buttonText),
        cancelText?.let { resources.getString(it) },
        onListener,
        amenity = amenity
    )

    /**
     * May be called again on the same view. Each call replaces the click and touch listeners, so
     * only the latest onListener receives callbacks.
     */
    fun setData(
        type: AppDialogType,
        title: String?,
        subtitle: String?,
        buttonText: String?,
        cancelText: String? = null,
        onListener: AppDialogListener? = null,
        amenity: AmenityData? = null
    ) {
        // Without an amenity, the booking texts keep whatever an earlier call set; only
        // CONFIRM_BOOKING shows that section.
        if (amenity != null) {
            amenity_property_name.text = amenity.property?.propertyName
            amenity_event_name.text = amenity.amenityName
            iv_calendar.setAssetColor(userPreferences.primaryColor)
            iv_clock.setAssetColor(userPreferences.primaryColor)
            // Reformats the server date from the yyyy-MM-dd pattern to the MMM dd, yyyy pattern
            // using the extension.
            tv_date.text = amenity.eventDate?.serverDateFormatted("yyyy-MM-dd", "MMM dd, yyyy")
            // Start and end times are the two format arguments of R.string.time_format.
            tv_time.text = context?.resources?.getString(
                R.string.time_format,
                amenity.eventStartTime,
                amenity.eventEndTime
            )
        }

        tv_title.text = title
        tv_subtitle.text = subtitle
        btn_ok.text = buttonText
        tv_cancel.text = cancelText
        // A null title leaves the title's visibility as it was; an empty title hides it.
        if (title != null) {
            tv_title.setVisibleOrGone(title.isNotEmpty())
        }
        // The `== true` comparison treats null like empty, so a missing subtitle, button or cancel
        // text is hidden.
        tv_subtitle.setVisibleOrGone(subtitle?.isNotEmpty() == true)
        btn_ok.setVisibleOrGone(buttonText?.isNotEmpty() == true)
        tv_cancel.setVisibleOrGone(cancelText?.isNotEmpty() == true)
        // Old errors are cleared first so a fixed comment doesn't keep showing its message. Only
        // COMMENT blocks on an empty comment; the date is never required. The field texts are read
        // into the listener call before clearFields empties them.
        btn_ok.setOnClickListener {
            et_choose_date.error = null
            et_dialog_comment.error = null
            if (type == AppDialogType.COMMENT && et_dialog_comment.text.isEmpty()) {
                et_dialog_comment.error = resources.getString(R.string.you_must_add_comment)
            } else {
                this.visibility = View.GONE
                onListener?.onAppDialogConfirm(
                    et_dialog_comment.text.toString(),
                    et_choose_date.text.toString(),
                    et_dialog_password.text.toString()
                )
                clearFields()
            }
        }
        // Close and cancel behave the same: hide, notify, reset.
        iv_close.setOnClickListener {
            this.visibility = View.GONE
            onListener?.onAppDialogCancel()
            clearFields()
        }
        tv_cancel.setOnClickListener {
            this.visibility = View.GONE
            onListener?.onAppDialogCancel()
            clearFields()
        }
        // Only the finger lift opens the picker and consumes the event. Other events return false,
        // so the EditText still handles them itself.
        et_choose_date.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                showDatePickerDialog()
                return@setOnTouchListener true
            }
            return@setOnTouchListener false
        }
        // Colours are reapplied on every call, so changed preferences show up the next time the
        // dialog is shown.
        iv_close.setAssetColor(userPreferences.primaryColor)
        iv_done.setAssetColor(userPreferences.getSuccessColor())

        // Every branch sets all seven sections explicitly, so a reused view never keeps the layout
        // of the previous type. INFO and CONFIRM differ only in whether the close icon shows.
        when (type) {
            AppDialogType.INFO -> {
                iv_close.visibility = View.VISIBLE
                rl_done.visibility = View.GONE
                rl_feedback.visibility = View.GONE
                til_dialog_comment.visibility = View.GONE
                et_choose_date.visibility = View.GONE
                et_dialog_password.visibility = View.GONE
                confirm_booking_part.visibility = View.GONE
            }
            AppDialogType.CONFIRM -> {
                iv_close.visibility = View.GONE
                rl_done.visibility = View.GONE
                rl_feedback.visibility = View.GONE
                til_dialog_comment.visibility = View.GONE
                et_choose_date.visibility = View.GONE
                et_dialog_password.visibility = View.GONE
                confirm_booking_part.visibility = View.GONE
            }
            AppDialogType.SUCCESS -> {
                iv_close.visibility = View.GONE
                rl_feedback.visibility = View.GONE
                rl_done.visibility = View.VISIBLE
                til_dialog_comment.visibility = View.GONE
                et_choose_date.visibility = View.GONE
                et_dialog_password.visibility = View.GONE
                confirm_booking_part.visibility = View.GONE
                // For SUCCESS this is R.drawable.ic_done; a null id would keep the current image.
                type.imageResId?.let {
                    iv_done.setImageResource(it)
                }
            }
            AppDialogType.FEEDBACK_SENT -> {
                iv_close.visibility = View.GONE
                rl_done.visibility = View.GONE
                rl_feedback.visibility = View.VISIBLE
                til_dialog_comment.visibility = View.GONE
                et_choose_date.visibility = View.GONE
                et_dialog_password.visibility = View.GONE
                confirm_booking_part.visibility = View.GONE
                type.imageResId?.let {
                    iv_feedback.setImageResource(it)
                }
            }
            AppDialogType.COMMENT -> {
                iv_close.visibility = View.GONE
                rl_done.visibility = View.GONE
                til_dialog_comment.visibility = View.VISIBLE
                et_choose_date.visibility = View.VISIBLE
                et_dialog_password.visibility = View.GONE
                rl_feedback.visibility = View.GONE
                confirm_booking_part.visibility = View.GONE
            }
            AppDialogType.LOGOUT -> {
                iv_close.visibility = View.GONE
                rl_done.visibility = View.GONE
                til_dialog_comment.visibility = View.GONE
                et_dialog_password.visibility = View.VISIBLE
                et_choose_date.visibility = View.GONE
                rl_feedback.visibility = View.GONE
                confirm_booking_part.visibility = View.GONE
            }
            AppDialogType.CONFIRM_BOOKING -> {
                iv_close.visibility = View.VISIBLE
                rl_done.visibility = View.GONE
                rl_feedback.visibility = View.GONE
                til_dialog_comment.visibility = View.GONE
                et_dialog_password.visibility = View.GONE
                et_choose_date.visibility = View.GONE
                confirm_booking_part.visibility = View.VISIBLE
            }
        }
        // Shown only after all text, listeners and sections are in place.
        this.visibility = View.VISIBLE
    }

    /**
     * Opens the picker on today's date. DatePicker and Calendar both count months from zero, so
     * monthOfYear goes straight into calendar.set without adjustment.
     */
    private fun showDatePickerDialog() {
        val calendar: Calendar = Calendar.getInstance()
        val year: Int = calendar.get(Calendar.YEAR)
        val month: Int = calendar.get(Calendar.MONTH)
        val day: Int = calendar.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog =
            DatePickerDialog(
                context, R.style.DatePickerTheme,
                { _, pickerYear, monthOfYear, dayOfMonth ->
                    calendar.set(pickerYear, monthOfYear, dayOfMonth)
                    // Locale.US keeps the digits and pattern independent of the device locale,
                    // matching the yyyy-MM-dd text that onAppDialogConfirm receives.
                    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                    et_choose_date.setText(sdf.format(calendar.time))
                },
                year,
                month,
                day
            )
        val datePicker = datePickerDialog.getDatePicker()
        // The minimum is one second before now, so past days are disabled while today stays
        // selectable.
        datePicker.setMinDate(System.currentTimeMillis() - 1000)
        datePickerDialog.show()
    }

    /**
     * Resets the inputs after every close so the next setData starts from empty fields without the
     * comment and date errors.
     */
    private fun clearFields() {
        et_dialog_comment.text.clear()
        et_dialog_comment.error = null
        et_choose_date.text.clear()
        et_choose_date.error = null
        et_dialog_password.text.clear()
    }
}
