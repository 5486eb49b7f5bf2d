/*
 * Lets the user assign a property to a company, split into floor and unit rows, and pick or invite
 * a tenant contact. Picking a property or user opens a chooser dialog whose result comes back
 * through onActivityResult, keyed by the result code. Each row is a ViewAddFloor child of
 * ll_units, matched by position to an entry in viewModel.companyPropertyData.units, with its floor
 * and units fields registered in the shared validator. Rows are added, removed and reset so that
 * the views, the units list and the validator's registrations stay in step. Submitting validates
 * every registered field, then calls assignToNewProperty. A FINISHED state shows a success dialog
 * that leads on to adding tenants.
 */
package com.priletia.aspen.mobile.ui.main.directory.company.assignProperty

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.children
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.setAssetColor
import com.priletia.aspen.mobile.extensions.showError
import com.priletia.aspen.mobile.library.input_validator.ZCValidator
import com.priletia.aspen.mobile.library.input_validator.ZCValidatorImpl
import com.priletia.aspen.mobile.library.input_validator.concrete_rules.ZCRuleRequired
import com.priletia.aspen.mobile.model.ChooseParam
import com.priletia.aspen.mobile.model.CompanyPropertyData
import com.priletia.aspen.mobile.model.UnitsData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.ui.main.choose.ChooseAssignableItemFragment
import com.priletia.aspen.mobile.ui.main.choose.ChooseFragment
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.utils.ViewModelStateType
import com.priletia.aspen.mobile.utils.enums.ChooseType
import com.priletia.aspen.mobile.utils.enums.RoleType
import com.priletia.aspen.mobile.views.AppDialog
import com.priletia.aspen.mobile.views.AppSpinnerView
import com.priletia.aspen.mobile.views.InviteDialog
import com.priletia.aspen.mobile.views.ViewAddFloor
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlinx.android.synthetic.main.fragment_assign_property.view.*
import java.util.Locale
import javax.inject.Inject

/**
 * Implements AddFloorListener so each row reports its own deletion and edits, which drive
 * removeUnit and the enabled state of the add button.
 */
class AssignPropertyFragment : BaseFragment(), ViewAddFloor.AddFloorListener {

    companion object {
        /**
         * Read both when the view is set up and when the property chooser is built, so both see
         * the same company.
         */
        const val ARG_COMPANY_ID = "arg_company_id"
    }

    private lateinit var viewModel: AssignPropertyViewModel
    /**
     * Holds one required rule per registered TextInputLayout, and validateAllWithCompletion checks
     * all of them at once.
     */
    private var validator: ZCValidator<TextInputLayout> = ZCValidatorImpl()

    @Inject
    lateinit var userPreferences: UserPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen here, before onViewCreated reads userPreferences for colours.
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model must exist before setupViews, because setupViews writes
        // companyPropertyData and companyId and addUnit reads them.
        initViewModel()
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        viewModel.dispose()
    }

    private fun setupViews() {
        view!!.iv_add.setAssetColor(userPreferences.primaryColor)

        // A fresh CompanyPropertyData for each new view, so rows from an earlier view are not
        // carried over.
        viewModel.companyPropertyData = CompanyPropertyData()
        // Null when the fragment has no arguments; Bundle.getInt gives 0 when the key is absent.
        viewModel.companyId = arguments?.getInt(ARG_COMPANY_ID)

        // The chosen property is required. Its error is shown on the spinner view rather than on
        // the inner layout.
        validator.register(
            view!!.asv_property.findViewById(R.id.til_text),
            arrayListOf(
                ZCRuleRequired(getString(R.string.property_field_is_required))
            )
        ) { errors ->
            view!!.asv_property.showError(errors.firstOrNull())
        }

        view!!.asv_tenant_contact.setDetailDisclosure("", object : AppSpinnerView.AppSpinnerListener {
            override fun onItemSelected(position: Int?) {
                showChooseUser()
            }
        })

        view!!.asv_property.setDetailDisclosure(null, object : AppSpinnerView.AppSpinnerListener {
            override fun onItemSelected(position: Int?) {
                showChooseAssignableProperty()
            }
        })

        view!!.ib_add_unit.setOnClickListener {
            addUnit()
            // Posting delays the scroll until the new row has been laid out, so FOCUS_DOWN reaches
            // it.
            view!!.sv_assign_property.post {
                view!!.sv_assign_property.fullScroll(View.FOCUS_DOWN)
            }
        }

        view!!.btn_assign_and_continue.setOnClickListener {
            // Checks the property field and the floor and units fields of every row that is still
            // registered.
            if (validator.validateAllWithCompletion()) {
                viewModel.assignToNewProperty()
            }
        }

        // The first row starts disabled because no property, and so no floor list, has been chosen
        // yet.
        addUnit(false)

        // Stays disabled until a property result arrives, since the user chooser needs a property
        // id.
        view!!.asv_tenant_contact.setEnable(false)
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory)[AssignPropertyViewModel::class.java]
        // Observing with viewLifecycleOwner stops updates once the view is destroyed.
        viewModel.state.observe(viewLifecycleOwner, Observer { state ->
            when (state.state) {
                ViewModelStateType.READY -> showProgress(false)
                ViewModelStateType.IN_PROGRESS -> showProgress(true)
                ViewModelStateType.FINISHED -> {
                    showProgress(false)
                    showSuccessDialog()
                }
                ViewModelStateType.ERROR -> {
                    showProgress(false)
                    toast(state.message)
                }
            }
        })
    }

    private fun showChooseAssignableProperty() {
        // With no fragment manager, nothing is shown.
        currentFragmentManager?.beginTransaction()?.let {
            val chooseFragment = ChooseAssignableItemFragment.newInstance(ChooseType.AssignableProperty, arguments?.getInt(ARG_COMPANY_ID))
            // The chooser returns its pick through onActivityResult, which branches on resultCode,
            // not on requestCode.
            chooseFragment.setTargetFragment(this, ChooseType.AssignableProperty.resultCode)
            chooseFragment.show(it, "ChooseFragment")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == ChooseType.AssignableProperty.resultCode) {
            val param = data?.getParcelableExtra<ChooseParam>("arg_chosen_param")
            // If a toInt throws NumberFormatException, the steps after it are skipped, but those
            // before stay applied. For example, a bad extraData still leaves the name and ids set,
            // but the tenant contact stays disabled and the rows are not rebuilt.
            try {
                view!!.asv_property.findViewById<TextInputEditText>(R.id.et_text).setText(param?.name)
                view!!.asv_property.showError(null)
                viewModel.companyData?.propertyId = param?.id?.toInt()
                viewModel.companyPropertyData?.property_id = param?.id?.toInt()
                // The floor count comes from the chooser's extraData.
                viewModel.selectedProperty.numberOfFloors = param?.extraData?.toInt()
                view!!.asv_tenant_contact.setEnable(true)
                // Rebuilds the rows so they use the newly chosen property's floors.
                resetUnits()

            } catch (e: NumberFormatException) {
            }
        } else if (resultCode == ChooseType.User.resultCode) {
            // A new invite opens the invite dialog, passing extraData parsed as an Int, instead of
            // setting a contact directly.
            if (data?.getBooleanExtra("arg_new_invite", false) == true) {
                val param = data.getParcelableExtra<ChooseParam>("arg_chosen_param")
                if (param != null) {
                    try {
                        param.extraData?.let {
                            showInviteDialog(it.toInt())
                        }
                    } catch (e: NumberFormatException) {
                    }
                }
            } else {
                val param = data?.getParcelableExtra<ChooseParam>("arg_chosen_param")
                if (param != null) {
                    try {
                        // The contact is set only when both the id and the name are present.
                        param.id?.toInt()?.let {
                            param.name?.let { name ->
                                changePropertyTenantContact(name, it)
                            }
                        }
                    } catch (e: NumberFormatException) {
                    }
                }
            }
        }
    }

    /**
     * Copies the current units, appends a blank UnitsData and writes the new list back. The new
     * entry's index therefore matches the new row's child index, which removeUnit relies on.
     */
    private fun addUnit(enabled: Boolean = true) {
        val unit = UnitsData(null, "")
        val list = arrayListOf<UnitsData>()
        viewModel.companyPropertyData?.units?.let { list.addAll(it) }
        list.add(unit)
        viewModel.companyPropertyData?.units = list

        viewModel.companyPropertyData?.units?.last().let {
            // Without a context, the units list still grows but no row view or validator rule is
            // added.
            context?.let {
                val addFloor = ViewAddFloor(it)
                addFloor.setListener(this)
                addFloor.isEnabled = enabled
                // The row gets the selected property's floors and the UnitsData entry just
                // appended.
                addFloor.setupData(viewModel.selectedProperty.floors, viewModel.companyPropertyData?.units?.last())
                view!!.ll_units.addView(addFloor)

                // Each row registers two required rules, floor and units, which resetUnits and
                // removeUnit later unregister by the same views.
                validator.register(
                    addFloor.findViewById<AppSpinnerView>(R.id.asv_floor).findViewById(R.id.til_text),
                    arrayListOf(
                        ZCRuleRequired(getString(R.string.floor_field_is_required))
                    )
                ) { errors ->
                    addFloor.findViewById<AppSpinnerView>(R.id.asv_floor).showError(errors.firstOrNull())
                }

                validator.register(
                    addFloor.findViewById(R.id.til_units),
                    arrayListOf(
                        ZCRuleRequired(getString(R.string.unit_field_is_required))
                    )
                ) { errors ->
                    addFloor.findViewById<TextInputLayout>(R.id.til_units).showError(errors.firstOrNull(), userPreferences.errorColor)
                }
            }
        }

        // A new row is empty, so adding another is blocked until onItemChanged finds every row
        // filled.
        view!!.ib_add_unit.isEnabled = false
    }

    /**
     * Unregistering before removeAllViews keeps the validator from checking fields that are no
     * longer on screen.
     */
    private fun resetUnits() {
        view!!.ll_units.children.forEach { view ->
            if (view is ViewAddFloor) {
                validator.unregister(view.findViewById<AppSpinnerView>(R.id.asv_floor).findViewById(R.id.til_text))
                validator.unregister(view.findViewById(R.id.til_units))
            }
        }

        view!!.ll_units.removeAllViews()
        // Clearing the list means the addUnit below starts a one-entry list again, matching the
        // single new row.
        viewModel.companyPropertyData?.units = null

        // The row is enabled here, because a property has now been chosen.
        addUnit()

        view!!.ib_add_unit.isEnabled = false
    }

    /**
     * True only when every row has a non-empty floor and units; with no rows it returns true.
     */
    private fun canAddUnits(): Boolean {
        view!!.ll_units.children.forEach { view ->
            if (view is ViewAddFloor) {
                if (view.getFloor().isEmpty() || view.getUnits().isEmpty()) {
                    return false
                }
            }
        }

        return true
    }

    private fun removeUnit(view: ViewAddFloor) {
        // At least one row always remains, so deleting the only row does nothing.
        if (this.view!!.ll_units.children.count() > 1) {
            validator.unregister(view.findViewById<AppSpinnerView>(R.id.asv_floor).findViewById(R.id.til_text))
            validator.unregister(view.findViewById(R.id.til_units))

            // The index is read before removeView, and it picks the matching entry in units. For
            // example, deleting the second of three rows removes units[1].
            val index = this.view!!.ll_units.indexOfChild(view)
            val list = arrayListOf<UnitsData>()
            viewModel.companyPropertyData?.units?.let { list.addAll(it) }
            if (index in list.indices) {
                list.removeAt(index)
                viewModel.companyPropertyData?.units = list
            }

            this.view!!.ll_units.removeView(view)

            // Removing an empty row may leave all remaining rows filled, so the button state is
            // recomputed.
            this.view!!.ib_add_unit.isEnabled = canAddUnits()
        }
    }

    /**
     * The unit argument is not used; the row is found by its view's position.
     */
    override fun onDelete(view: ViewAddFloor, unit: UnitsData?) {
        removeUnit(view)
    }

    /**
     * Called when a row's fields change, so the add button follows whether every row is filled.
     */
    override fun onItemChanged() {
        view!!.ib_add_unit.isEnabled = canAddUnits()
    }

    private fun showSuccessDialog() {
        showInfoDialog(
            AppDialog.AppDialogType.SUCCESS,
            R.string.done,
            R.string.property_successfully_assigned,
            R.string.ok,
            object : AppDialog.AppDialogListener {

                override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {
                    showAddTenants()
                }

                override fun onAppDialogCancel() {
                    showAddTenants()
                }
            })
    }

    private fun showAddTenants() {
        // Falls back to 0 when no company id was given.
        findNavController().navigate(AssignPropertyFragmentDirections.actionAssignPropertyToAddTenants(viewModel.companyId ?: 0))
    }

    private fun showChooseUser() {
        currentFragmentManager?.beginTransaction()?.let {
            val chooseFragment =
                ChooseFragment.newInstance(ChooseType.User, companyId = viewModel.companyId, propertyId = viewModel.companyData?.propertyId)
            chooseFragment.setTargetFragment(this, ChooseType.User.resultCode)
            chooseFragment.show(it, "ChooseFragment")
        }
    }

    private fun showInviteDialog(propertyId: Int) {
        // The title embeds the tenant contact role name, lowercased in the default locale.
        showInviteDialog(
            getString(R.string.add_new_role, getString(RoleType.TenantContact.resId).toLowerCase(Locale.getDefault())),
            getString(R.string.invite),
            object : InviteDialog.InviteDialogListener {
                override fun onInviteDialogConfirm(email: String) {
                    hideKeyboard()
                    // Confirming replaces any selected contact with the invited email.
                    changePropertyTenantContact(email)
                }

                override fun onInviteDialogCancel() {

                }

            })
    }

    private fun changePropertyTenantContact(tenantContactName: String, tenantContactId: Int) {
        setTenantContact(tenantContactName, tenantContactId)
    }

    private fun changePropertyTenantContact(tenantContactEmail: String) {
        setTenantContact(tenantContactEmail)
    }

    /**
     * An existing user is stored by id, and the name is only shown.
     */
    fun setTenantContact(tenantContactName: String, tenantContactId: Int) {
        view!!.asv_tenant_contact.setText(tenantContactName)
        viewModel.companyPropertyData?.contact_id = tenantContactId
    }

    /**
     * The invite path clears contact_id and contact, so the model holds only the invite email for
     * the contact.
     */
    fun setTenantContact(tenantContactEmail: String) {
        view!!.asv_tenant_contact.setText(tenantContactEmail)

        viewModel.companyPropertyData?.contact_id = null
        viewModel.companyPropertyData?.contact = null
        viewModel.companyPropertyData?.contactInviteEmail = tenantContactEmail
    }

    override fun getLayout(): Int {
        return R.layout.fragment_assign_property
    }

}
