/*
 * Shows a dialog that edits the start and end hour of one EditHoursData entry, with an all-day
 * checkbox. setupViews reads the list position and the entry from the arguments, and
 * enableSpinnerItem builds both spinner adapters from the hours array. When the checkbox changes,
 * enableSpinnerItem runs again. OK writes the two selected hours back into the entry. It then
 * passes the entry and position to the target fragment's onActivityResult with the SetTime result
 * code, and closes the dialog. An entry whose start and end hours are equal is treated as all day.
 */
package com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.model.EditHoursData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.ui.shared.BaseDialogFragment
import com.priletia.aspen.mobile.utils.enums.ChooseType
import com.priletia.aspen.mobile.views.configurations.CustomButton
import javax.inject.Inject

class SetTimeFragment : BaseDialogFragment() {
    @Inject
    lateinit var userPreferences: UserPreferences
    /**
     * Filled from the arguments and sent back unchanged, so the caller knows which row was edited.
     */
    var position: Int? = null
    var editHoursData: EditHoursData? = null
    /**
     * Both adapters are replaced on every call to enableSpinnerItem. endAdapter reads the start
     * spinner's selection through startAdapter.
     */
    lateinit var startAdapter: ArrayAdapter<String>
    lateinit var endAdapter: ArrayAdapter<String>

    companion object {
        const val ARG_EDIT_HOURS_DATA = "arg_edit_hours_data"
        const val ARG_POSITION = "arg_position"

        // Stores the values under keys equal to ARG_POSITION and ARG_EDIT_HOURS_DATA. setupViews
        // and the OK handler read those same literals.
        fun newInstance(position: Int, item: EditHoursData): SetTimeFragment {
            val args = Bundle()
            val fragment = SetTimeFragment()
            args.putInt("arg_position", position)
            args.putParcelable("arg_edit_hours_data", item)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayout(): Int = R.layout.fragment_set_time

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before setupViews, which reads userPreferences for the checkbox tint.
        component.injectInto(this)
        setupViews()
    }

    private fun setupViews() {
        requireView().findViewById<AppCompatCheckBox>(R.id.cb_all_day).buttonTintList = ColorStateList.valueOf(userPreferences.primaryColor)
        // getInt gives 0 when the key is absent.
        arguments?.let { position = it.getInt("arg_position") }
        arguments?.getParcelable<EditHoursData>("arg_edit_hours_data")?.let {
            editHoursData = it
        }
        // Must run before the two setSelection calls below, because it assigns the lateinit
        // adapters they use. Equal hours, or two nulls when there is no entry, start in the
        // all-day state.
        enableSpinnerItem(editHoursData?.startTime != editHoursData?.endTime)
        requireView().findViewById<Spinner>(R.id.asv_start_time).setSelection(startAdapter.getPosition(editHoursData?.startTime))
        requireView().findViewById<Spinner>(R.id.asv_end_time).setSelection(endAdapter.getPosition(editHoursData?.endTime))
        requireView().findViewById<CustomButton>(R.id.btn_ok).setOnClickListener {
            // When the spinners are disabled, both sit on the first hour, so the stored start
            // equals the stored end and marks the entry all day.
            editHoursData?.startTime = requireView().findViewById<Spinner>(R.id.asv_start_time).selectedItem.toString()
            editHoursData?.endTime = requireView().findViewById<Spinner>(R.id.asv_end_time).selectedItem.toString()
            Intent().run {
                putExtra("arg_edit_hours_data", editHoursData)
                putExtra("arg_position", position)
                // The result is delivered by calling the target fragment directly. With no target,
                // nothing is sent, but the dialog still closes.
                targetFragment?.onActivityResult(targetRequestCode, ChooseType.SetTime.resultCode, this)
            }
            dismiss()
        }
        // Clears the listener so the programmatic isChecked below does not call enableSpinnerItem
        // again and rebuild the adapters.
        requireView().findViewById<AppCompatCheckBox>(R.id.cb_all_day).setOnCheckedChangeListener(null)
        requireView().findViewById<AppCompatCheckBox>(R.id.cb_all_day).isChecked = editHoursData?.startTime == editHoursData?.endTime
        requireView().findViewById<AppCompatCheckBox>(R.id.cb_all_day).setOnCheckedChangeListener { _, b ->
            enableSpinnerItem(!b)
        }
    }

    private fun enableSpinnerItem(enable: Boolean) {
        // The disabled layout is used for both spinners while all day is on.
        val view = if (enable) R.layout.spinner_item else R.layout.spinner_item_disabled
        requireView().findViewById<Spinner>(R.id.asv_start_time).isEnabled = enable
        requireView().findViewById<Spinner>(R.id.asv_end_time).isEnabled = enable
        // The last hour cannot be a start time
        startAdapter = object : ArrayAdapter<String>(requireContext(), view, resources.getStringArray(R.array.hours)) {
            override fun isEnabled(position: Int): Boolean {
                // With 24 hours, index 23 cannot be picked as a start, so a later hour always
                // exists for the end.
                return position != resources.getStringArray(R.array.hours).size - 1
            }

            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                val mView = super.getDropDownView(position, convertView, parent)
                val mTextView = mView as TextView
                if (position == resources.getStringArray(R.array.hours).size - 1) {
                    mTextView.setTextColor(Color.GRAY)
                } else {
                    mTextView.setTextColor(Color.BLACK)
                }
                return mView
            }
        }

        requireView().findViewById<Spinner>(R.id.asv_start_time).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapter: AdapterView<*>?, v: View?, position: Int, id: Long) {
                // Moves the end forward when it is not after the new start. For example, start
                // index 5 with end index 3 makes the end index 6. This is skipped while disabled,
                // so both can stay on the first hour.
                if (endAdapter.getPosition(requireView().findViewById<Spinner>(R.id.asv_end_time).selectedItem.toString()) <= position && enable) {
                    requireView().findViewById<Spinner>(R.id.asv_end_time).setSelection(position + 1)
                }
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {

            }
        }

        // Only hours after the selected start time can be an end time
        endAdapter = object : ArrayAdapter<String>(requireContext(), view, resources.getStringArray(R.array.hours)) {
            override fun isEnabled(position: Int): Boolean {
                // Only indices after the current start can be picked. With start at index 5, the
                // end choices are indices 6 and up.
                return position > startAdapter.getPosition(requireView().findViewById<Spinner>(R.id.asv_start_time).selectedItem.toString())
            }

            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                val mView = super.getDropDownView(position, convertView, parent)
                val mTextView = mView as TextView
                // Greys the same indices that isEnabled rejects, so the colours match what can be
                // picked.
                if (position <= startAdapter.getPosition(requireView().findViewById<Spinner>(R.id.asv_start_time).selectedItem.toString())) {
                    mTextView.setTextColor(Color.GRAY)
                } else {
                    mTextView.setTextColor(Color.BLACK)
                }
                return mView
            }
        }

        // Turning on all day points both spinners at the first hour, index 0.
        if (!enable) {
            requireView().findViewById<Spinner>(R.id.asv_start_time).setSelection(startAdapter.getPosition(resources.getStringArray(R.array.hours)[0]))
            requireView().findViewById<Spinner>(R.id.asv_end_time).setSelection(endAdapter.getPosition(resources.getStringArray(R.array.hours)[0]))
        }

        requireView().findViewById<Spinner>(R.id.asv_start_time).adapter = startAdapter

        requireView().findViewById<Spinner>(R.id.asv_end_time).adapter = endAdapter
    }
}
