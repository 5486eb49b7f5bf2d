/*
 * Shows a dialog where the user builds rows of floor and unit choices for one property and sends
 * them back to the calling fragment. The property arrives in the arguments and is kept on the view
 * model, which holds it and the progress state. Each row is a ViewAddFloor paired with an entry in
 * unitsList and with two required-field rules in the validator. Row edits and deletes come back
 * through the AddFloorListener callbacks and decide whether the add button is enabled. The move
 * button validates every row, then passes the property name and the list to the target fragment's
 * onActivityResult.
 */
package com.priletia.aspen.mobile.ui.main.choose.choose_floor

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.core.view.children
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.setAssetColor
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.extensions.showError
import com.priletia.aspen.mobile.library.input_validator.ZCValidator
import com.priletia.aspen.mobile.library.input_validator.ZCValidatorImpl
import com.priletia.aspen.mobile.library.input_validator.concrete_rules.ZCRuleRequired
import com.priletia.aspen.mobile.model.Property
import com.priletia.aspen.mobile.model.UnitsData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.ui.shared.BaseDialogFragment
import com.priletia.aspen.mobile.utils.CircleTransformation
import com.priletia.aspen.mobile.utils.ViewModelState
import com.priletia.aspen.mobile.utils.ViewModelStateType
import com.priletia.aspen.mobile.views.AppSpinnerView
import com.priletia.aspen.mobile.views.ViewAddFloor
import com.priletia.aspen.mobile.views.configurations.CustomButton
import com.priletia.aspen.mobile.views.configurations.CustomTextView
import com.google.android.material.textfield.TextInputLayout
import com.squareup.picasso.Picasso
import javax.inject.Inject

class ChooseFloorFragment : BaseDialogFragment(), ViewAddFloor.AddFloorListener {

    @Inject lateinit var picasso: Picasso

    @Inject lateinit var userPreferences: UserPreferences

    override fun getLayout(): Int {
        return R.layout.fragment_choose_floor
    }

    /**
     * Holds one registration per row field: addUnit registers them and removeUnit unregisters
     * them, so validation covers only the rows still shown.
     */
    private var validator: ZCValidator<TextInputLayout> = ZCValidatorImpl()

    private lateinit var viewModel: ChooseFloorViewModel

    /**
     * One UnitsData per ViewAddFloor in ll_units, in the same order; removeUnit relies on that
     * order to drop the matching entry.
     */
    private val unitsList = mutableListOf<UnitsData>()

    companion object {
        private const val ARG_PROPERTY = "arg_property"

        @JvmStatic
        fun newInstance(property: Property) =
            ChooseFloorFragment().apply {
                // The property is stored as a Parcelable under ARG_PROPERTY; setupViews reads it
                // back.
                arguments = Bundle().apply { putParcelable(ARG_PROPERTY, property) }
            }

        const val ARG_UNITS_LIST = "arg_units_list"

        const val ARG_PROPERTY_NAME = "arg_property_name"

        // Passed as the resultCode to the target's onActivityResult, so the target can tell that
        // this dialog sent the result.
        const val FLOOR_SELECTED_RESULT_CODE = 9090
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The injected picasso and userPreferences are first used in setupViews, so injection has
        // to finish before onViewCreated.
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViewModel must run first because setupViews and addUnit read and write
        // viewModel.selectedProperty.
        initViewModel()
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Runs on every view teardown, although the view model itself can outlive the view.
        viewModel.dispose()
    }

    //region Initialisation
    private fun setupViews() {
        // If the arguments lack the property, this replaces the view model's default Property()
        // with null, so the name, photo and floors all come out null.
        viewModel.selectedProperty = arguments?.getParcelable<Property>(ARG_PROPERTY)

        view!!.findViewById<CustomTextView>(R.id.tv_company_name).text =
            viewModel.selectedProperty?.propertyName
        picasso.load(viewModel.selectedProperty?.photoUrl)
            .centerCrop()
            .resize(100, 100)
            .transform(CircleTransformation())
            .into(view!!.findViewById<ImageView>(R.id.iv_property))

        view!!.findViewById<CustomButton>(R.id.btn_move).setOnClickListener {
            // The result is sent only when every registered rule passes; failing fields show their
            // errors through the callbacks set up in addUnit.
            if (validator.validateAllWithCompletion()) {
                val returnIntent = Intent()
                returnIntent.putExtra(ARG_PROPERTY_NAME, viewModel.selectedProperty?.propertyName)
                // putParcelableArrayListExtra needs an ArrayList, and the list built by
                // mutableListOf is one on the JVM, so the cast succeeds.
                returnIntent.putParcelableArrayListExtra(ARG_UNITS_LIST, unitsList as ArrayList<UnitsData>)
                // With no target fragment set, no result is delivered, but the dialog still
                // dismisses.
                targetFragment?.onActivityResult(
                    targetRequestCode,
                    FLOOR_SELECTED_RESULT_CODE,
                    returnIntent
                )
                dismiss()
            }
        }

        view!!.findViewById<CustomTextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }

        view!!.findViewById<ImageView>(R.id.iv_add)
            .apply {
                setAssetColor(userPreferences.primaryColor)
            }

        view!!.findViewById<RelativeLayout>(R.id.ib_add_unit).setOnClickListener {
            addUnit()
            // Posting waits until the new row has been laid out, so fullScroll reaches the new
            // bottom edge.
            view!!.findViewById<ScrollView>(R.id.sv_choose_floor).post {
                view!!.findViewById<ScrollView>(R.id.sv_choose_floor).fullScroll(View.FOCUS_DOWN)
            }
        }

        // The dialog starts with one row, and removeUnit never removes the last one.
        addUnit()
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory)
            .get(ChooseFloorViewModel::class.java)

        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed; a null state
        // falls through to the empty else branch.
        viewModel.state.observe(viewLifecycleOwner, Observer { state ->
            when (state?.state) {
                ViewModelStateType.READY -> {
                    showProgress(false)
                }
                ViewModelStateType.IN_PROGRESS -> {
                    showProgress(true)
                    hideKeyboard()
                }
                ViewModelStateType.FINISHED -> {
                    showProgress(false)
                }
                ViewModelStateType.ERROR -> {
                    showProgress(false)
                    toast(state.message)
                }
                else -> {
                }
            }
        })
    }
    //endregion

    private fun showProgress(show: Boolean) {
        view!!.findViewById<FrameLayout>(R.id.progress).setVisibleOrGone(show)
    }

    /**
     * Appends an empty entry and a matching row, then disables the add button because the new row
     * is empty; onItemChanged enables it again once every row is filled.
     */
    private fun addUnit(isEnabled: Boolean = true) {
        unitsList.add(UnitsData(null, ""))

        context?.let {
            val viewAddFloor = ViewAddFloor(it)
            viewAddFloor.setListener(this)
            viewAddFloor.isEnabled = isEnabled
            // The row is given the list entry that was just appended, so the row and unitsList
            // refer to the same object.
            viewModel.selectedProperty?.floors?.let { floors ->
                viewAddFloor.setupData(floors, unitsList.last())
            }
            view!!.findViewById<LinearLayout>(R.id.ll_units).addView(viewAddFloor)

            //region Validations
            val tilRule = viewAddFloor.findViewById<AppSpinnerView>(R.id.asv_floor)
                .findViewById<TextInputLayout>(R.id.til_text)
            // Registers the floor spinner's inner text layout; the callback shows the first error,
            // or passes null when the list of messages is empty.
            validator.register(tilRule,
                arrayListOf(ZCRuleRequired(getString(R.string.floor_field_is_required)))) { errorMessages ->
                viewAddFloor.findViewById<AppSpinnerView>(R.id.asv_floor)
                    .showError(errorMessages.firstOrNull())
            }

            val editText = viewAddFloor.findViewById<TextInputLayout>(R.id.til_units)
            validator.register(
                editText,
                arrayListOf(ZCRuleRequired(getString(R.string.unit_field_is_required)))) { errorMessages ->
                viewAddFloor.findViewById<TextInputLayout>(R.id.til_units)
                    .showError(
                        errorMessages.firstOrNull(),
                        userPreferences.errorColor
                    )
            }
            //endregion
        }

        // This runs even when context is null and no row was added.
        view!!.findViewById<RelativeLayout>(R.id.ib_add_unit).isEnabled = false
    }

    /**
     * Returns false if any row has an empty floor or units value; children that are not
     * ViewAddFloor are skipped. For example, rows ("2","5") and ("","3") give false.
     */
    private fun canAddUnits(): Boolean {
        val getAllItems = view!!.findViewById<LinearLayout>(R.id.ll_units)
        getAllItems.children.iterator().forEach { view ->
            if (view is ViewAddFloor) {
                if (view.getFloor().isEmpty() || view.getUnits().isEmpty()) return false
            }
        }

        return true
    }

    private fun removeUnit(view: ViewAddFloor) {
        // With one row left the delete does nothing, which keeps at least one row on screen.
        if (this.view!!.findViewById<LinearLayout>(R.id.ll_units).children.count() > 1) {
            val tilRule = view.findViewById<AppSpinnerView>(R.id.asv_floor)
                .findViewById<TextInputLayout>(R.id.til_text)
            validator.unregister(tilRule)
            validator.unregister(view.findViewById<TextInputLayout>(R.id.til_units))

            // The index is taken among ViewAddFloor children before removeView. For example,
            // deleting the second of three rows gives index 1, so unitsList[1] is removed.
            val index = this.view!!.findViewById<LinearLayout>(R.id.ll_units).children
                .filterIsInstance<ViewAddFloor>().indexOf(view)
            if (index in unitsList.indices) unitsList.removeAt(index)

            this.view!!.findViewById<LinearLayout>(R.id.ll_units).removeView(view)
            // The removed row may have been the only incomplete one, so the button state is
            // checked again.
            this.view!!.findViewById<RelativeLayout>(R.id.ib_add_unit).isEnabled =
                canAddUnits()
        }
    }

    /**
     * The unit argument is not used; the row is found through its view.
     */
    override fun onDelete(view: ViewAddFloor, unit: UnitsData?) {
        removeUnit(view)
    }

    /**
     * Any edit in any row checks all rows again.
     */
    override fun onItemChanged() {
        view!!.findViewById<RelativeLayout>(R.id.ib_add_unit).isEnabled =
            canAddUnits()
    }
}
