/*
 * Collects a new company's details, a photo and one or more floor/unit rows, checks them, and then
 * asks CreateCompanyViewModel to create the company. onViewCreated gets the view model and its
 * state observer ready before setupViews binds the form, registers validation rules and wires the
 * buttons. The validator holds one registration per input, so every unit row added to or removed
 * from ll_units must register or unregister its two fields in step. A property picked in
 * ChooseFragment comes back through onActivityResult and rebuilds the unit rows. A FINISHED state
 * shows a success dialog that leads on to the add-tenants screen.
 */
package com.priletia.aspen.mobile.ui.main.directory.company.createCompany

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.ScrollView

import androidx.core.view.children
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController

import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.databinding.FragmentCreateCompanyBinding
import com.priletia.aspen.mobile.extensions.observeOnce
import com.priletia.aspen.mobile.extensions.setAssetColor
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.extensions.showError
import com.priletia.aspen.mobile.library.input_validator.ZCValidator
import com.priletia.aspen.mobile.library.input_validator.ZCValidatorImpl
import com.priletia.aspen.mobile.library.input_validator.concrete_rules.ZCRuleEmail
import com.priletia.aspen.mobile.library.input_validator.concrete_rules.ZCRuleMinCharacters
import com.priletia.aspen.mobile.library.input_validator.concrete_rules.ZCRuleName
import com.priletia.aspen.mobile.library.input_validator.concrete_rules.ZCRuleRegex
import com.priletia.aspen.mobile.library.input_validator.concrete_rules.ZCRuleRequired
import com.priletia.aspen.mobile.model.ChooseParam
import com.priletia.aspen.mobile.model.UnitsData
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.ui.main.choose.ChooseFragment
import com.priletia.aspen.mobile.ui.shared.ChooseImageBaseFragment
import com.priletia.aspen.mobile.utils.ViewModelStateType
import com.priletia.aspen.mobile.utils.enums.ChooseType
import com.priletia.aspen.mobile.utils.enums.UserPermissionType
import com.priletia.aspen.mobile.views.AppDialog
import com.priletia.aspen.mobile.views.AppSpinnerView
import com.priletia.aspen.mobile.views.ViewAddFloor
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.fragment_create_company.view.*

import java.io.File

import javax.inject.Inject

class CreateCompanyFragment: ChooseImageBaseFragment(), ViewAddFloor.AddFloorListener {
    @Inject
    lateinit var picasso: Picasso

    @Inject
    lateinit var userPreferences: UserPreferences

    @Inject
    lateinit var userRepository: UserRepository

    private lateinit var viewModel: CreateCompanyViewModel

    override fun getLayout(): Int = R.layout.fragment_create_company

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs here, before onViewCreated, because setupViews reads the injected
        // userPreferences and userRepository at once. Reading a lateinit field before this would
        // throw.
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This order is needed: setupViews reads viewModel.companyData, industryList and
        // selectedProperty, so calling it first would hit the uninitialised lateinit viewModel.
        initViewModel()
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This runs on every view teardown, not only when the fragment itself is destroyed, so it
        // also runs while the fragment sits on the back stack.
        viewModel.dispose()
    }

    /**
     * Holds the rule list for each registered TextInputLayout. Each callback gets the rules that
     * failed and shows only the first one. When nothing failed it passes null.
     */
    private var validator: ZCValidator<TextInputLayout> = ZCValidatorImpl()

    private fun setupViews() {
        requireView().iv_add.setAssetColor(userPreferences.primaryColor)
        val tintList = ColorStateList.valueOf(userPreferences.primaryColor)
        requireView().cb_hide_public_contact.buttonTintList = tintList
        context?.getColor(R.color.dark_text)?.let {
            requireView().cb_hide_public_contact.setTextColor(it)
        }

        // This is read once from the current user. The credits section shows only when the user
        // has EditCompany permission and the preferences report amenities. Otherwise it is gone.
        userRepository.getCurrentUser().observeOnce(Observer<UserData> { userData ->
            requireView().credits_part.setVisibleOrGone(userData.hasPermission(
                UserPermissionType.EditCompany) && userPreferences.hasAmenities())
        })

        // Hands viewModel.companyData to the layout's data binding. The fields and listeners below
        // then fill in the same object that createCompany uses.
        view?.let {
            val binding = FragmentCreateCompanyBinding.bind(it)
            binding.companyData = viewModel.companyData
        }

        val legalNameRules = arrayOf(ZCRuleRequired(getString(R.string.legal_name_field_is_required)),
            ZCRuleName(getString(R.string.name_field_is_invalid)))

        validator.register(requireView().til_legal_name, arrayListOf(*legalNameRules)) { rules ->
            requireView().til_legal_name.showError(rules.firstOrNull(), userPreferences.errorColor)
        }

        val operatingNameRules = arrayOf(ZCRuleRequired(getString(R.string.operating_name_field_is_required)),
            ZCRuleName(getString(R.string.name_field_is_invalid)))

        validator.register(requireView().til_operating_name, arrayListOf(*operatingNameRules)) { rules ->
            requireView().til_operating_name.showError(rules.firstOrNull(), userPreferences.errorColor)
        }

        val websiteRules = arrayOf(ZCRuleRequired(getString(R.string.company_website_is_required)),
            ZCRuleRegex("^(http:\\/\\/www\\.|https:\\/\\/www\\.|http:\\/\\/|https:\\/\\/)?[a-z0-9]+([\\-\\.]{1}[a-z0-9]+)*\\.[a-z]{2,5}(:[0-9]{1,5})?(\\/.*)?$",
                getString(R.string.company_website_invalid_format)))

        validator.register(requireView().til_website, arrayListOf(*websiteRules)) { rules ->
            requireView().til_website.showError(rules.firstOrNull(), userPreferences.errorColor)
        }

        // The description must be at least 10 characters long, and the same 10 is formatted into
        // the message.
        val descriptionRules = arrayOf(ZCRuleRequired(getString(R.string.description_is_required)),
            ZCRuleMinCharacters(10, getString(R.string.min_description_characters, 10)))

        validator.register(requireView().til_description, arrayListOf(*descriptionRules)) { rules ->
            requireView().til_description.showError(rules.firstOrNull(), userPreferences.errorColor)
        }

        val propertyRules = arrayOf(ZCRuleRequired(getString(R.string.property_field_is_required)))
        // Spinner-style fields register their inner til_text layout with the validator, but the
        // error is shown through the spinner's own showError.
        validator.register(requireView().asv_property.findViewById(R.id.til_text), arrayListOf(*propertyRules)) { rules ->
            requireView().asv_property.showError(rules.firstOrNull())
        }

        val tenantContactRules = arrayOf(ZCRuleRequired(getString(R.string.tenant_contact_field_is_required)),
            ZCRuleEmail(getString(R.string.tenant_contact_email_field_is_invalid)))

        validator.register(requireView().til_tenant_contact, arrayListOf(*tenantContactRules)) { rules ->
            requireView().til_tenant_contact.showError(rules.firstOrNull(), userPreferences.errorColor)
        }

        val industryRules = arrayOf(ZCRuleRequired(getString(R.string.property_field_is_required)))
        validator.register(requireView().asv_industry.findViewById(R.id.til_text), arrayListOf(*industryRules)) { rules ->
            requireView().asv_industry.showError(rules.firstOrNull())
        }

        // If industryList is null, the spinner gets no data. A selection stores
        // industries[position] directly on companyData, and a null position is ignored.
        viewModel.industryList?.let { industries ->
            requireView().asv_industry.setData(industries, object : AppSpinnerView.AppSpinnerListener {
                override fun onItemSelected(position: Int?) {
                    position?.let {
                        viewModel.companyData.industry = industries[it]
                    }
                }
            }, -1)
        }

        // The property field does not drop down a list. Tapping it opens ChooseFragment with the
        // current propertyId, and the answer arrives in onActivityResult.
        requireView().asv_property.setDetailDisclosure(null, object : AppSpinnerView.AppSpinnerListener {
            override fun onItemSelected(position: Int?) {
                showChooseProperty(viewModel.companyData.propertyId)
            }
        })

        requireView().ib_add_unit.setOnClickListener {
            addUnit()
            // post defers the scroll until after the new row has been laid out. Scrolling at once
            // would stop at the old bottom.
            requireView().sv_create_company.post {
                requireView().sv_create_company.fullScroll(ScrollView.FOCUS_DOWN)
            }
        }

        // The photo border is set before validation so that a missing photo is flagged even when
        // other fields fail. Only when every rule passes and a photo exists are the unit rows
        // collected and the company created.
        requireView().btn_add.setOnClickListener {
            if (viewModel.imageFile == null) {
                requireView().ll_upload_photo.setBackgroundResource(R.drawable.background_red_border)
            } else {
                requireView().ll_upload_photo.setBackgroundResource(R.color.app_white)
            }
            if (validator.validateAllWithCompletion()) {
                if (viewModel.imageFile == null) {
                    requireView().ll_upload_photo.setBackgroundResource(R.drawable.background_red_border)
                } else {
                    setupUnits()
                    viewModel.createCompany()
                }
            }
        }

        requireView().tv_upload_photo.setOnClickListener {
            choosePhoto()
        }

        requireView().iv_remove_photo.setOnClickListener {
            showImageViews(false)
            viewModel.imageFile = null
        }

        // The first row is added disabled, and the add-unit button also starts disabled.
        addUnit(false)
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory)[CreateCompanyViewModel::class.java]

        // Maps each view-model state to the progress indicator. FINISHED opens the success dialog,
        // and ERROR toasts the state's message.
        viewModel.state.observe(viewLifecycleOwner, Observer {
            when (it.state) {
                ViewModelStateType.READY -> showProgress(false)

                ViewModelStateType.IN_PROGRESS -> showProgress(true)

                ViewModelStateType.FINISHED -> {
                    showProgress(false)
                    showSuccessDialog()
                }

                ViewModelStateType.ERROR -> {
                    showProgress(false)
                    toast(it.message)
                }
            }
        })
    }

    /**
     * Each row gets the floors of the currently selected property and an empty UnitsData. Its
     * floor and unit fields are then registered so validateAllWithCompletion checks them. The add
     * button is disabled even when context is null and no row is added. onItemChanged re-enables
     * it once every row is filled.
     */
    private fun addUnit(enabled: Boolean = true) {
        context?.let {
            val floor = ViewAddFloor(it)
            floor.setListener(this)
            floor.isEnabled = enabled
            floor.setupData(viewModel.selectedProperty.floors, UnitsData(null, ""))
            requireView().ll_units.addView(floor)

            val floorRules = arrayOf(ZCRuleRequired(getString(R.string.floor_field_is_required)))
            validator.register(floor.findViewById<AppSpinnerView>(R.id.asv_floor).findViewById(R.id.til_text),
                arrayListOf(*floorRules)) { rules ->
                floor.findViewById<AppSpinnerView>(R.id.asv_floor).showError(rules.firstOrNull())
            }

            val unitsRules = arrayOf(ZCRuleRequired(getString(R.string.unit_field_is_required)))
            validator.register(floor.findViewById(R.id.til_units), arrayListOf(*unitsRules)) { rules ->
                floor.findViewById<TextInputLayout>(R.id.til_units).showError(rules.firstOrNull(), userPreferences.errorColor)
            }
        }
        requireView().ib_add_unit.isEnabled = false
    }

    private fun removeUnit(view: ViewAddFloor) {
        // At least one row is always kept, so a delete on the only row is ignored. The row's
        // fields are unregistered first so that validation never checks a detached view.
        if (requireView().ll_units.children.count() > 1) {
            validator.unregister(view.findViewById<AppSpinnerView>(R.id.asv_floor).findViewById<TextInputLayout>(R.id.til_text))
            validator.unregister(view.findViewById<TextInputLayout>(R.id.til_units))
            requireView().ll_units.removeView(view)
            requireView().ib_add_unit.isEnabled = canAddUnits()
        }
    }

    /**
     * Rebuilds the units list from the rows currently on screen. For example, floor "3" gives
     * UnitsData(3, units text). A floor text that toInt cannot parse drops that row silently
     * rather than failing the whole request.
     */
    private fun setupUnits() {
        val list = arrayListOf<UnitsData>()
        requireView().ll_units.children.forEach {
            if (it is ViewAddFloor) {
                try {
                    list.add(UnitsData(it.getFloor().toInt(), it.getUnits()))
                } catch (ex: NumberFormatException) {
                    // floors that aren't numbers are left out
                }
            }
        }
        viewModel.companyData.units = list
    }

    /**
     * Returns false as soon as any row has an empty floor or empty units, and true when every row
     * is filled or there are no rows.
     */
    private fun canAddUnits(): Boolean {
        requireView().ll_units.children.forEach {
            if (it is ViewAddFloor) {
                if (it.getFloor().isEmpty() || it.getUnits().isEmpty()) {
                    return false
                }
            }
        }
        return true
    }

    private fun showImageViews(visible: Boolean) {
        requireView().ll_image_preview.setVisibleOrGone(visible)
        requireView().ll_upload_photo.setVisibleOrGone(!visible)
    }

    /**
     * Stores the selected file on the view model, which the add button's photo check reads.
     * Picasso shows the property placeholder while loading and on failure.
     */
    override fun imageSelected(imageFile: File) {
        showImageViews(true)
        picasso.load(imageFile)
            .placeholder(R.drawable.ic_property_placeholder)
            .error(R.drawable.ic_property_placeholder)
            .into(requireView().iv_property_image)
        viewModel.imageFile = imageFile
    }

    /**
     * Needed after a property change, because the existing rows were built from the old property's
     * floors. Each row is unregistered, every view is removed, and one fresh enabled row is added
     * with the add button disabled.
     */
    private fun resetUnits() {
        requireView().ll_units.children.forEach {
            if (it is ViewAddFloor) {
                validator.unregister(it.findViewById<AppSpinnerView>(R.id.asv_floor).findViewById<TextInputLayout>(R.id.til_text))
                validator.unregister(it.findViewById<TextInputLayout>(R.id.til_units))
            }
        }
        requireView().ll_units.removeAllViews()
        addUnit()
        requireView().ib_add_unit.isEnabled = false
    }

    /**
     * Int?.toString turns a null id into the text "null". The target fragment and the Property
     * result code route the choice back to onActivityResult.
     */
    private fun showChooseProperty(selectedPropertyId: Int?) {
        currentFragmentManager?.beginTransaction()?.let {
            val chooseFragment = ChooseFragment.newInstance(ChooseType.Property, selectedPropertyId.toString())
            chooseFragment.setTargetFragment(this, ChooseType.Property.resultCode)
            chooseFragment.show(it, "ChooseFragment")
        }
    }

    private fun showAddTenants() {
        // Navigates only while the current destination is this screen. If there is no destination,
        // or it is a different one, the method returns. The generated action exists only from
        // nav_create_company, so this check matters.
        findNavController().currentDestination?.let {
            if (it.id != R.id.nav_create_company) {
                return
            }
        } ?: return

        // Nothing happens while companyData.companyId is still null.
        viewModel.companyData.companyId?.let { companyId ->
            val action = CreateCompanyFragmentDirections.actionCreateCompanyToAddTenants(companyId)
            findNavController().navigate(action)
        }
    }

    private fun showSuccessDialog() {
        // Confirming and cancelling both lead on to the add-tenants screen.
        showInfoDialog(AppDialog.AppDialogType.SUCCESS,
            R.string.done,
            R.string.company_successfully_created,
            R.string.ok,
            object: AppDialog.AppDialogListener {
                override fun onAppDialogConfirm(
                    commentMessage: String?,
                    extendedDelayDate: String?,
                    password: String?
                ) {
                    showAddTenants()
                }

                override fun onAppDialogCancel() {
                    showAddTenants()
                }
            })
    }

    override fun onDelete(view: ViewAddFloor, unit: UnitsData?) {
        removeUnit(view)
    }

    /**
     * Called by a row whenever its content changes, so the add button tracks whether every row is
     * filled.
     */
    override fun onItemChanged() {
        requireView().ib_add_unit.isEnabled = canAddUnits()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This matches on resultCode rather than requestCode. Choosing the same property again
        // changes nothing and keeps the entered units. A different property updates the label,
        // clears the error, stores the id and floor count from extraData, and resets the rows. A
        // non-numeric id or extraData is swallowed by the catch.
        if (resultCode == ChooseType.Property.resultCode) {
            try {
                val chosenParam: ChooseParam? = data?.getParcelableExtra("arg_chosen_param")
                val selectedPropertyId = viewModel.companyData.propertyId
                val chosenPropertyId = chosenParam?.id?.toInt()
                if (selectedPropertyId != chosenPropertyId) {
                    requireView().asv_property.findViewById<TextInputEditText>(R.id.et_text).setText(chosenParam?.name)
                    requireView().asv_property.showError(null)
                    viewModel.companyData.propertyId = chosenParam?.id?.toInt()
                    viewModel.selectedProperty.numberOfFloors = chosenParam?.extraData?.toInt()
                    resetUnits()
                }
            } catch (e: NumberFormatException) { }
        }
    }
}
