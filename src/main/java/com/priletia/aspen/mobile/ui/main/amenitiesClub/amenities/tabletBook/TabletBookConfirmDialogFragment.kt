/*
 * A booking confirmation dialog that shows the amenity name, time range and date passed in its
 * arguments. Cancel only dismisses it. Confirm dismisses it and then runs the `onConfirm` callback
 * supplied by the caller.
 */
package com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.tabletBook

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.model.AmenityData
import com.priletia.aspen.mobile.ui.shared.BaseDialogFragment
import com.priletia.aspen.mobile.views.configurations.CustomButton
import com.priletia.aspen.mobile.views.configurations.CustomTextView

class TabletBookConfirmDialogFragment : BaseDialogFragment() {

    /**
     * Assigned by the caller; when it is null, Confirm just dismisses.
     */
    var onConfirm: (() -> Unit)? = null

    override fun getLayout(): Int {
        return R.layout.fragment_tablet_book_confirm_dialog
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Keeps the dialog window from taking input focus.
            window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        // If the amenity argument is absent, null goes into the format and the text shows "null"
        // where the name would be.
        val amenityData = arguments?.getParcelable<AmenityData>("arg_amenity")
        requireView().findViewById<CustomTextView>(R.id.tv_confirmation_text).text =
                getString(R.string.book_confirmation_text, amenityData?.amenityName)
        // Time and date arrive already formatted under these keys; nothing is formatted here.
        requireView().findViewById<CustomTextView>(R.id.tv_time).text =
                arguments?.getString("arg_time_range_formatted")
        requireView().findViewById<CustomTextView>(R.id.tv_date).text =
                arguments?.getString("arg_date_formatted")

        requireView().findViewById<CustomButton>(R.id.button_cancel).setOnClickListener { dismiss() }
        requireView().findViewById<CustomButton>(R.id.button_confirm).setOnClickListener { confirm() }
    }

    private fun confirm() {
        // Dismisses before invoking, so the callback runs once the dialog is already closing.
        dismiss()
        onConfirm?.invoke()
    }
}
