/*
 * Loads one company by the id in the navigation args through EditCompanyViewModel, binds it into
 * the layout and lists each of its properties as a ViewCompanyEditProperty row. The view model's
 * state LiveData drives everything: COMPANY_FETCHED calls setupViews, which registers field rules
 * on a new validator and, once the current user has been read, builds the rows with
 * setupProperties. Rows call back through CompanyEditPropertyListener to open chooser dialogs that
 * target this fragment. Their answers return through onActivityResult, keyed by result code, and
 * either update a row or store ids on the view model before removeProperty or moveProperty is
 * called.
 */
package com.priletia.aspen.mobile.ui.main.directory.company.editCompany

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.databinding.FragmentEditCompanyBinding
import com.priletia.aspen.mobile.extensions.observeOnce
import com.priletia.aspen.mobile.extensions.setAssetColor
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.extensions.showError
import com.priletia.aspen.mobile.library.input_validator.ZCValidator
import com.priletia.aspen.mobile.library.input_validator.ZCValidatorImpl
import com.priletia.aspen.mobile.library.input_validator.concrete_rules.ZCRuleName
import com.priletia.aspen.mobile.library.input_validator.concrete_rules.ZCRuleRegexNotRequired
import com.priletia.aspen.mobile.library.input_validator.concrete_rules.ZCRuleRequired
import com.priletia.aspen.mobile.model.ChooseParam
import com.priletia.aspen.mobile.model.CompanyData
import com.priletia.aspen.mobile.model.CompanyPropertyData
import com.priletia.aspen.mobile.model.Property
import com.priletia.aspen.mobile.model.UnitsData
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.ui.main.choose.ChooseAssignableItemFragment
import com.priletia.aspen.mobile.ui.main.choose.choose_floor.ChooseFloorFragment
import com.priletia.aspen.mobile.ui.shared.ChooseImageBaseFragment
import com.priletia.aspen.mobile.utils.CircleTransformation
import com.priletia.aspen.mobile.utils.ViewModelState
import com.priletia.aspen.mobile.utils.enums.ChooseType
import com.priletia.aspen.mobile.utils.enums.RoleType
import com.priletia.aspen.mobile.utils.enums.UserPermissionType
import com.priletia.aspen.mobile.views.AppDialog
import com.priletia.aspen.mobile.views.AppSpinnerView
import com.priletia.aspen.mobile.views.InviteDialog
import com.priletia.aspen.mobile.views.ViewCompanyEditProperty
import com.priletia.aspen.mobile.views.configurations.CustomButton
import com.priletia.aspen.mobile.views.configurations.CustomTextView
import com.google.android.material.textfield.TextInputLayout
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.picasso.Picasso
import java.io.File
import java.util.ArrayList
import java.util.Locale
import javax.inject.Inject

/**
 * Acts as the listener for every property row it creates, so row actions such as choosing a
 * contact or moving a property come back here.
 */
class EditCompanyFragment : ChooseImageBaseFragment(), ViewCompanyEditProperty.CompanyEditPropertyListener {
    private val args: EditCompanyFragmentArgs by navArgs()

    @Inject
    lateinit var picasso: Picasso
    @Inject
    lateinit var userPreferences: UserPreferences

    @Inject
    lateinit var userRepository: UserRepository
    private lateinit var viewModel: EditCompanyViewModel
    /**
     * Stays false until the current user's EditCompany permission is read in setupViews, so rows
     * built earlier would get read-only mode; setupProperties is called from that same observer so
     * it sees the real value.
     */
    var editMyCompany = false
    /**
     * Filled from the floor chooser's result and formatted into the MOVED success message; it
     * stays null if the chooser sent no name.
     */
    private var movedToPropertyName: String? = null

    /**
     * Replaced with a new instance on every setupViews call and handed to each property row, so
     * rows receive the validator that holds the current field rules.
     */
    private var validator: ZCValidator<TextInputLayout> = ZCValidatorImpl()

    override fun getLayout(): Int {
        return R.layout.fragment_edit_company
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens here, before onViewCreated reads userPreferences and before setupViews
        // uses picasso and userRepository.
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val image = requireView().findViewById<ImageView>(R.id.iv_image_edit)
        // Tints the edit icon and, below, the hide-public-contact checkbox with the primary color
        // stored in preferences.
        image.setAssetColor(userPreferences.primaryColor)
        val states = ColorStateList.valueOf(userPreferences.primaryColor)

        val hidPublicButton = requireView().findViewById<AppCompatCheckBox>(R.id.cb_hide_public_contact)
        hidPublicButton.setButtonTintList(states)
        // Must run after super.onViewCreated, because the state observer is tied to
        // viewLifecycleOwner, which exists only once the view is created.
        initViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // viewModel is lateinit and assigned in initViewModel from onViewCreated, so by the time
        // the view is destroyed it is already set.
        viewModel.dispose()
    }

    /**
     * Shows the picked file as a circular preview and keeps it on the view model, so the image is
     * held there rather than in the view.
     */
    override fun imageSelected(imageFile: File) {
        picasso.load(imageFile).transform(CircleTransformation())
            .placeholder(R.drawable.ic_property_placeholder)
            .error(R.drawable.ic_property_placeholder)
            .into(requireView().findViewById<ImageView>(R.id.iv_property))
        viewModel.imageFile = imageFile
    }

    /**
     * Branches on resultCode, not requestCode, because each chooser reports which action the user
     * took through the result code it returns.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == ChooseType.User.resultCode) {
            // If data is null the left side is null rather than false, so control goes to the else
            // branch, where param is null and nothing happens.
            if (data?.getBooleanExtra("arg_new_invite", false) == false) {
                val param = data?.getParcelableExtra<ChooseParam>("arg_chosen_param") ?: return
                try {
                    // In this result extraData carries the property id and id the contact id, both
                    // as text; a non-numeric value throws NumberFormatException, which is
                    // swallowed below, and any missing field returns early, so the row is left
                    // unchanged.
                    val propertyId = param.extraData?.toInt() ?: return
                    val contactId = param.id?.toInt() ?: return
                    val name = param.name ?: return
                    changePropertyTenantContact(propertyId, name, contactId)
                } catch (ex: NumberFormatException) {
                    // do nothing
                }
            } else {
                val param = data?.getParcelableExtra<ChooseParam>("arg_chosen_param")
                if (param != null) {
                    try {
                        // The chooser asked for a new invite, so the invite dialog opens for the
                        // property id in extraData; the return inside the try leaves
                        // onActivityResult when that id is missing.
                        showInviteDialog(param.extraData?.toInt() ?: return)
                    } catch (ex: NumberFormatException) {
                        // do nothing
                    }
                }
            }
        } else if (resultCode == ChooseType.Property.resultCode) {
            // Confirming only opens a second, success dialog with the chosen property's name
            // formatted in; the name is null if data carried no param.
            val property = data?.getParcelableExtra<ChooseParam>("arg_chosen_param")
            this.showInfoDialog(
                AppDialog.AppDialogType.INFO, R.string.remove_property_reassign_employees,
                R.string.remove_property_reassign_employees_text, R.string.yes_im_sure, R.string.cancel,
                object : AppDialog.AppDialogListener {
                    override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {
                        showInfoDialog(
                            AppDialog.AppDialogType.SUCCESS,
                            getString(R.string.done),
                            getString(R.string.company_successfully_reassigned, property?.name),
                            getString(R.string.ok),
                            object : AppDialog.AppDialogListener {
                                override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {

                                }

                                override fun onAppDialogCancel() {

                                }
                            })
                    }

                    override fun onAppDialogCancel() {

                    }

                })
        } else if (resultCode == ChooseType.AssignableProperty.resultCode) {
            // Same two-step confirm-then-success flow as the Property branch above, for the
            // assignable-property result code.
            val property = data?.getParcelableExtra<ChooseParam>("arg_chosen_param")
            this.showInfoDialog(
                AppDialog.AppDialogType.INFO, R.string.remove_property_reassign_employees,
                R.string.remove_property_reassign_employees_text, R.string.yes_im_sure, R.string.cancel,
                object : AppDialog.AppDialogListener {
                    override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {
                        showInfoDialog(
                            AppDialog.AppDialogType.SUCCESS,
                            getString(R.string.done),
                            getString(R.string.company_successfully_reassigned, property?.name),
                            getString(R.string.ok),
                            object : AppDialog.AppDialogListener {
                                override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {

                                }

                                override fun onAppDialogCancel() {

                                }
                            })
                    }

                    override fun onAppDialogCancel() {

                    }

                })
        } else if (resultCode == ChooseAssignableItemFragment.DELETE_RESULT_CODE) {
            // The property to remove was stored on the view model by removeFromProperty before the
            // chooser opened, so only confirmation is needed here.
            this.showInfoDialog(
                AppDialog.AppDialogType.INFO, R.string.remove_property_and_employees,
                R.string.remove_property_and_employees_text, R.string.yes_im_sure, R.string.cancel,
                object : AppDialog.AppDialogListener {
                    override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {
                        viewModel.removeProperty()
                    }

                    override fun onAppDialogCancel() {

                    }

                })
        } else if (resultCode == ChooseAssignableItemFragment.REASSIGN_RESULT_CODE) {
            val property = data?.getParcelableExtra<ChooseParam>("arg_chosen_param")
            // The target property id is stored before the confirmation dialog, so it is already in
            // place when moveProperty runs on confirm.
            viewModel.switchToPropertyId = property?.id?.toInt()
            this.showInfoDialog(
                AppDialog.AppDialogType.INFO, R.string.remove_property_and_employees,
                R.string.remove_property_and_employees_text, R.string.yes_im_sure, R.string.cancel,
                object : AppDialog.AppDialogListener {
                    override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {
                        viewModel.moveProperty()
                    }

                    override fun onAppDialogCancel() {

                    }

                })
        } else if (resultCode == ChooseAssignableItemFragment.MOVE_RESULT_CODE) {
            val property = data?.getParcelableExtra<ChooseParam>("arg_chosen_param")
            // MOVE_RESULT_CODE does not move anything yet. It opens the floor chooser for the target
            // property, whose result returns as FLOOR_SELECTED_RESULT_CODE.
            viewModel.switchToPropertyId = property?.id?.toInt()
            // Here extraData is read as the number of floors, unlike the User branch, where the
            // same field carries a property id.
            val switchToProperty = Property(
                propertyId = property?.id?.toInt(),
                propertyName = property?.name,
                photoUrl = property?.propertyPhotoUrl,
                numberOfFloors = property?.extraData?.toInt()
            )
            showChooseFloor(switchToProperty)
        } else if (resultCode == ChooseFloorFragment.FLOOR_SELECTED_RESULT_CODE) {
            // The selected units are stored on the view model's move data as one JSON string
            // before the move starts.
            val units = data?.getParcelableArrayListExtra<UnitsData>("arg_units_list")
            viewModel.movePropertyData.units = unitsToJson(units)
            movedToPropertyName = data?.getStringExtra("arg_property_name")
            // The success dialog waits for MOVED, so a failed move shows only its error.
            viewModel.moveProperty()
        }
    }

    /**
     * Runs on each COMPANY_FETCHED; data binding is applied only while the fragment still has a
     * view, while the later steps use requireView.
     */
    private fun setupViews(companyData: CompanyData) {
        val view = this.view
        if (view != null) {
            val binding = FragmentEditCompanyBinding.bind(view)
            binding.companyData = companyData
        }

        // A fresh validator per call keeps rules from an earlier fetch from being registered a
        // second time on the same input layouts.
        validator = ZCValidatorImpl()
        val legalNameLayout = requireView().findViewById<TextInputLayout>(R.id.til_legal_name)
        // Legal name must be present and must pass the name rule; only the first failing rule's
        // message is shown, in the error color from preferences.
        validator.register(
            legalNameLayout, arrayListOf(
                ZCRuleRequired(getString(R.string.legal_name_field_is_required)),
                ZCRuleName(getString(R.string.name_field_is_invalid))
            )
        ) { errors ->
            val layout = requireView().findViewById<TextInputLayout>(R.id.til_legal_name)
            layout.showError(errors.firstOrNull(), userPreferences.errorColor)
        }

        val operatingNameLayout = requireView().findViewById<TextInputLayout>(R.id.til_operating_name)
        // Operating name uses the same two rules as legal name, with its own required-field
        // message.
        validator.register(
            operatingNameLayout, arrayListOf(
                ZCRuleRequired(getString(R.string.operating_name_field_is_required)),
                ZCRuleName(getString(R.string.name_field_is_invalid))
            )
        ) { errors ->
            val layout = requireView().findViewById<TextInputLayout>(R.id.til_operating_name)
            layout.showError(errors.firstOrNull(), userPreferences.errorColor)
        }

        val websiteLayout = requireView().findViewById<TextInputLayout>(R.id.til_website)
        validator.register(
            websiteLayout, arrayListOf(
                ZCRuleRegexNotRequired(
                    "^(http:\\/\\/www\\.|https:\\/\\/www\\.|http:\\/\\/|https:\\/\\/)?[a-z0-9]+([\\-\\.]{1}[a-z0-9]+)*\\.[a-z]{2,5}(:[0-9]{1,5})?(\\/.*)?\$",
                    getString(R.string.company_website_invalid_format)
                )
            )
        ) { errors ->
            val layout = requireView().findViewById<TextInputLayout>(R.id.til_website)
            layout.showError(errors.firstOrNull(), userPreferences.errorColor)
        }

        // Shows the company's current image as a circle, using the placeholder while loading and
        // when loading fails.
        picasso.load(companyData.imageUrl).transform(CircleTransformation())
            .placeholder(R.drawable.ic_property_placeholder)
            .error(R.drawable.ic_property_placeholder)
            .into(requireView().findViewById<ImageView>(R.id.iv_property))

        val industryList = viewModel.industryList
        if (industryList != null) {
            // indexOf gives -1 when the company's industry is not in the list, and that index is
            // passed to the spinner as the starting selection.
            val index = industryList.indexOf(companyData.industry)
            val industrySpinner = requireView().findViewById<AppSpinnerView>(R.id.asv_industry)
            industrySpinner.setData(industryList, object : AppSpinnerView.AppSpinnerListener {
                override fun onItemSelected(position: Int?) {
                    if (position != null) {
                        // The companyData passed in came from viewModel.companyData, so a
                        // selection edits the object the view model holds and that
                        // updateCompanyData works with.
                        viewModel.companyData?.industry = industryList[position]
                    }
                }
            }, index)
        }

        requireView().findViewById<CustomButton>(R.id.btn_save).setOnClickListener {
            // updateCompanyData is called only when validation of every registered rule succeeds;
            // otherwise the error handlers above show their messages.
            if (validator.validateAllWithCompletion()) {
                viewModel.updateCompanyData()
            }
        }

        requireView().findViewById<ImageView>(R.id.iv_property).setOnClickListener {
            choosePhoto()
        }

        requireView().findViewById<ImageView>(R.id.iv_image_edit).setOnClickListener {
            choosePhoto()
        }

        // observeOnce handles only the first user value, so permissions are read once per
        // setupViews call and the property rows are built after editMyCompany is known.
        userRepository.getCurrentUser().observeOnce(Observer<UserData> { user ->
            editMyCompany = user.hasPermission(UserPermissionType.EditCompany)
            setupProperties(companyData)
            // The assign-property link is wired only when the user lacks HideAssignProperty;
            // otherwise its click handler and visibility are left as the layout defines them.
            if (!user.hasPermission(UserPermissionType.HideAssignProperty)) {
                requireView().findViewById<CustomTextView>(R.id.tv_assign_property).let {
                    it.setOnClickListener {
                        val bundle = bundleOf()
                        // The company id is put in the bundle only when known; otherwise
                        // navigation goes ahead with an empty bundle.
                        viewModel.companyData?.companyId?.let { companyId ->
                            bundle.putInt("arg_company_id", companyId)
                        }
                        this.findNavController().navigate(R.id.action_editCompany_to_assignProperty, bundle)
                    }
                    it.setVisibleOrGone(editMyCompany)
                }
            }
            // Credits show only when the user may edit the company and preferences report
            // amenities; both must be true.
            requireView().findViewById<LinearLayout>(R.id.credits_part).setVisibleOrGone(editMyCompany && userPreferences.hasAmenities())
        })
    }

    private fun initViewModel() {
        // The view model is scoped to this fragment through the injected factory, so each call
        // here gets the same instance for this fragment.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(EditCompanyViewModel::class.java)
        viewModel.state.observe(viewLifecycleOwner, Observer<ViewModelState<EditCompanyViewModel.EditCompanyStateType>> { state ->
            state ?: return@Observer
            when (state.state) {
                EditCompanyViewModel.EditCompanyStateType.READY -> showProgress(false)
                EditCompanyViewModel.EditCompanyStateType.IN_PROGRESS -> showProgress(true)
                EditCompanyViewModel.EditCompanyStateType.COMPANY_FETCHED -> {
                    showProgress(false)
                    // viewModel.companyData is read here rather than from the state object; if it
                    // is null nothing is bound.
                    val companyData = viewModel.companyData
                    if (companyData != null) {
                        setupViews(companyData)
                    }
                }
                EditCompanyViewModel.EditCompanyStateType.FINISHED -> {
                    showProgress(false)
                    showSuccessDialog()
                }
                EditCompanyViewModel.EditCompanyStateType.DELETED -> {
                    showProgress(false)
                    this.showInfoDialog(
                        AppDialog.AppDialogType.SUCCESS, R.string.done,
                        R.string.changes_successfully_updated, R.string.ok,
                        object : AppDialog.AppDialogListener {
                            override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {

                            }

                            override fun onAppDialogCancel() {

                            }

                        })
                }
                EditCompanyViewModel.EditCompanyStateType.MOVED -> {
                    showProgress(false)
                    this.showInfoDialog(
                        AppDialog.AppDialogType.SUCCESS,
                        getString(R.string.done),
                        getString(R.string.company_successfully_moved, movedToPropertyName),
                        getString(R.string.ok),
                        object : AppDialog.AppDialogListener {
                            override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {

                            }

                            override fun onAppDialogCancel() {

                            }
                        })
                }
                EditCompanyViewModel.EditCompanyStateType.ERROR -> {
                    showProgress(false)
                    toast(state.message)
                }
                else -> {
                }
            }
        })
        // The fetch starts only after the observer is attached; its result comes back as
        // COMPANY_FETCHED and triggers setupViews.
        viewModel.getCompanyDetails(args.companyId)
    }

    /**
     * Clears the list before adding rows, so repeated calls rebuild it without duplicates; it
     * returns early when the fragment has no context.
     */
    fun setupProperties(companyData: CompanyData) {
        val context = this.context ?: return
        requireView().findViewById<LinearLayout>(R.id.ll_properties).removeAllViews()
        companyData.companyProperties?.forEach { companyProperty ->
            val propertyData = ViewCompanyEditProperty(context)
            val units = companyProperty.pivot?.units
            val propertyContact = companyProperty.tenantContacts?.firstOrNull()
            // Each row gets the property's pivot units, only the first tenant contact, null for
            // the third field, the current validator, this fragment as listener and the edit flag.
            propertyData.setData(CompanyPropertyData(companyProperty, units, null, propertyContact), validator, this, editMyCompany)
            requireView().findViewById<LinearLayout>(R.id.ll_properties).addView(propertyData)
        }
    }

    /**
     * Updates every row whose property id matches, using a contact picked from the existing list;
     * the email overload below serves invites.
     */
    private fun changePropertyTenantContact(propertyId: Int, tenantContactName: String, tenantContactId: Int) {
        val linearLayout = requireView().findViewById<LinearLayout>(R.id.ll_properties)
        linearLayout.children.forEach { view ->
            if (view is ViewCompanyEditProperty) {
                val companyProperty = view.companyProperty
                if (companyProperty?.property?.propertyId == propertyId) {
                    view.setTenantContact(tenantContactName, tenantContactId)
                }
            }
        }
    }

    /**
     * Used after the invite dialog: the row gets only the typed email, since no contact id exists
     * yet.
     */
    private fun changePropertyTenantContact(propertyId: Int, tenantContactEmail: String) {
        val linearLayout = requireView().findViewById<LinearLayout>(R.id.ll_properties)
        linearLayout.children.forEach { view ->
            if (view is ViewCompanyEditProperty) {
                val companyProperty = view.companyProperty
                if (companyProperty?.property?.propertyId == propertyId) {
                    view.setTenantContact(tenantContactEmail)
                }
            }
        }
    }

    private fun showSuccessDialog() {
        this.showInfoDialog(AppDialog.AppDialogType.SUCCESS, R.string.done,
            R.string.company_details_updated, R.string.ok,
            object : AppDialog.AppDialogListener {
                override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {
                }

                override fun onAppDialogCancel() {
                }
            })
    }

    private fun showInviteDialog(propertyId: Int) {
        val roleText = getString(RoleType.TenantContact.resId)
        // The role name is lowercased in the device locale before being formatted into the
        // add-new-role title.
        val key = getString(R.string.add_new_role, roleText.toLowerCase(Locale.getDefault()))
        val actionText = getString(R.string.invite)
        this.showInviteDialog(key, actionText, object : InviteDialog.InviteDialogListener {
            override fun onInviteDialogConfirm(email: String) {
                changePropertyTenantContact(propertyId, email)
                // Hides the keyboard after the email row is updated, since the dialog left it
                // open.
                hideKeyboard()
            }

            override fun onInviteDialogCancel() {
            }

        })
    }

    /**
     * Returns silently without a fragment manager; the chooser targets this fragment with the User
     * result code, so its answer reaches the User branch of onActivityResult.
     */
    private fun showChooseUser(propertyId: Int, tenants: List<UserData>?) {
        val fragmentManager = currentFragmentManager ?: return
        val fragmentTransaction = fragmentManager.beginTransaction()
        val dialogFragment = ChooseAssignableItemFragment.newInstance(ChooseType.User, null, propertyId, tenants as ArrayList<UserData>?)
        dialogFragment.setTargetFragment(this, ChooseType.User.resultCode)
        dialogFragment.show(fragmentTransaction, "ChooseFragment")
    }

    private fun showChooseFloor(property: Property) {
        val fragmentManager = currentFragmentManager ?: return
        val fragmentTransaction = fragmentManager.beginTransaction()
        // The floor chooser's answer returns with the floor-selected code, and that branch starts
        // the move.
        val dialogFragment = ChooseFloorFragment.newInstance(property)
        dialogFragment.setTargetFragment(this, ChooseFloorFragment.FLOOR_SELECTED_RESULT_CODE)
        dialogFragment.show(fragmentTransaction, "ChooseFloorFragment")
    }

    /**
     * The checkbox shows only when the company has more than one property: two properties give
     * true, while one, none or a null list give false.
     */
    private fun showReassignEmployeesDialog(viewType: ChooseAssignableItemFragment.ChooseViewType) {
        val fragmentManager = currentFragmentManager ?: return
        val fragmentTransaction = fragmentManager.beginTransaction()
        val companyId = viewModel.companyData?.companyId
        val showCheckBox = (viewModel.companyData?.companyProperties?.size ?: 0) > 1
        val dialogFragment = ChooseAssignableItemFragment.newInstance(ChooseType.AssignableProperty, companyId, null, null, viewType, showCheckBox)
        // Registers the Property code as the request code; the branch taken later depends on the
        // result code the chooser sends back.
        dialogFragment.setTargetFragment(this, ChooseType.Property.resultCode)
        dialogFragment.show(fragmentTransaction, "ChooseFragment")
    }

    override fun chooseContact(propertyId: Int) {
        // Every company property whose id matches opens its own user chooser, passing that
        // property's tenants as the list to pick from.
        viewModel.companyData?.companyProperties?.forEach {
            if (it.propertyId == propertyId) {
                showChooseUser(propertyId, it.tenants)
            }
        }
    }

    /**
     * Stores the source property on the view model first, so it is set before the chooser's answer
     * reaches onActivityResult.
     */
    override fun moveFromProperty(property: Property) {
        viewModel.propertyId = property.propertyId
        showReassignEmployeesDialog(ChooseAssignableItemFragment.ChooseViewType.MOVE)
    }

    override fun removeFromProperty(property: Property) {
        // Same order as moveFromProperty, but opens the chooser in delete mode, whose result
        // reaches the DELETE or REASSIGN branches.
        viewModel.propertyId = property.propertyId
        showReassignEmployeesDialog(ChooseAssignableItemFragment.ChooseViewType.DELETE)
    }

    /**
     * A row's save stores its data on the view model and then asks it to update, so the update
     * sees this row's values.
     */
    override fun saveChanges(companyPropertyData: CompanyPropertyData?) {
        viewModel.companyPropertyData = companyPropertyData
        viewModel.updatePropertyData()
    }

    /**
     * Serializes the unit list with a Moshi built with no extra adapters, through an adapter for
     * the parameterized List<UnitsData> type.
     */
    fun unitsToJson(units: ArrayList<UnitsData>?): String {
        val moshi = Moshi.Builder().build()
        val listMyData = Types.newParameterizedType(MutableList::class.java, UnitsData::class.java)
        val adapter: JsonAdapter<List<UnitsData>> = moshi.adapter(listMyData)
        return adapter.toJson(units).toString()
    }

}
