/*
 * Shows and submits a form for creating a service request, with category, property, floor, unit,
 * description, a repeat flag and an optional photo. When the view is created it reads an optional
 * predefined request from the arguments, gets the view model and asks it for user data. The state
 * observer then fills the form in setupViews once USER_FETCHED arrives, so the form is only set up
 * after that data exists. The user's permissions decide how the property is chosen: from a
 * company-property spinner, through a ChooseFragment dialog whose result returns through
 * onActivityResult and the view model's fetchProperty, or not at all. Submitting validates the
 * fields, builds the request as JSON, turns it into a string map and passes it to the view model,
 * whose FINISHED and CHECKED_WORKING_HOURS states lead to a success dialog that leaves the screen.
 */
package com.priletia.aspen.mobile.ui.main.home.serviceRequests.serviceRequestCreate

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.database.MapStringStringToJsonConverter
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.extensions.showError
import com.priletia.aspen.mobile.extensions.toInt
import com.priletia.aspen.mobile.library.input_validator.ZCValidator
import com.priletia.aspen.mobile.library.input_validator.ZCValidatorImpl
import com.priletia.aspen.mobile.library.input_validator.concrete_rules.ZCRuleRequired
import com.priletia.aspen.mobile.model.ChooseParam
import com.priletia.aspen.mobile.model.ProfileAttribute
import com.priletia.aspen.mobile.model.Property
import com.priletia.aspen.mobile.model.ServiceRequestResponse
import com.priletia.aspen.mobile.model.requests.CreateServiceRequestData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.ui.main.choose.ChooseFragment
import com.priletia.aspen.mobile.ui.photoedit.PhotoEditActivity
import com.priletia.aspen.mobile.ui.shared.ChooseImageBaseFragment
import com.priletia.aspen.mobile.utils.ImageUtilities
import com.priletia.aspen.mobile.utils.enums.ChooseType
import com.priletia.aspen.mobile.utils.enums.ContactPreferences
import com.priletia.aspen.mobile.utils.enums.UserPermissionType
import com.priletia.aspen.mobile.views.AppDialog
import com.priletia.aspen.mobile.views.AppSpinnerView.AppSpinnerListener
import com.priletia.aspen.mobile.views.CustomSpinner
import com.priletia.aspen.mobile.ui.main.home.serviceRequests.serviceRequestCreate.ServiceRequestCreateViewModel.ServiceRequestCreateViewModelStateType
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.squareup.picasso.Callback
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.fragment_service_request_create.*
import java.io.File
import javax.inject.Inject

/**
 * The fragment is its own AppDialogListener only for the remove-photo dialog opened in
 * removePhoto; the success dialog uses a separate anonymous listener.
 */
class ServiceRequestCreateFragment : ChooseImageBaseFragment(), AppDialog.AppDialogListener {

    companion object {
        /**
         * Argument key under which a ServiceRequestResponse can be passed to prefill the form; it
         * is read in onViewCreated.
         */
        const val PARAM_PREDEFINED_SERVICE_REQUEST = "predefine_service_request"
        /**
         * Request code for PhotoEditActivity, matched in onActivityResult to tell photo-edit
         * results apart.
         */
        private const val PHOTO_EDIT_REQUEST = 9482
    }

    private var compositeDisposable: CompositeDisposable? = null

    @Inject
    lateinit var picasso: Picasso

    /**
     * Set from the arguments; when non-null, setupViews prefills the form from it and locks the
     * company-property spinner.
     */
    private var predefinedServiceRequest: ServiceRequestResponse? = null
    /**
     * Property the request is submitted with. It can be set from the predefined request, the user
     * data, the company-property spinner or a PROPERTY_FETCHED state, whichever ran last.
     */
    var property: Property? = null
    /**
     * Defaults to the first category in setupViews and is replaced when the category spinner
     * changes; submission needs its id.
     */
    private var selectedServiceRequestCategory: ProfileAttribute? = null

    @Inject
    lateinit var userPreferences: UserPreferences

    /**
     * Holds the required-field rules registered in setupViews, which the create button checks
     * before anything else.
     */
    private var validator: ZCValidator<TextInputLayout> = ZCValidatorImpl()

    private lateinit var viewModel: ServiceRequestCreateViewModel

    private val contactPreferences = listOf(ContactPreferences.ByEmail, ContactPreferences.ByText)

    private val rxPermission: RxPermissions by lazy { RxPermissions(this) }

    override fun getLayout(): Int {
        return R.layout.fragment_service_request_create
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read before initViewModel so that setupViews, run later on USER_FETCHED, already sees
        // the predefined request.
        predefinedServiceRequest = arguments?.getParcelable(PARAM_PREDEFINED_SERVICE_REQUEST)
        compositeDisposable = CompositeDisposable()
        initViewModel()
    }

    override fun onDestroyView() {
        // Releases the view model's work together with the view that its observer updates.
        viewModel.dispose()
        super.onDestroyView()
    }

    /**
     * Reached from the remove-photo dialog's confirm button; this only clears the stored file and
     * the preview.
     */
    override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {
        deleteImage()
    }

    override fun onAppDialogCancel() {
        findNavController().popBackStack(R.id.serviceRequestCreateFragment, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A property choice is recognised by result code alone, whatever the request code; a
        // missing or unconvertible id ends the method without fetching.
        if (resultCode == ChooseType.Property.resultCode) {
            val chosenParam = data?.getParcelableExtra<ChooseParam>("arg_chosen_param")

            if (chosenParam != null) {
                viewModel.fetchProperty(chosenParam.id?.toInt() ?: return)
            }
        } else if (requestCode == PHOTO_EDIT_REQUEST && resultCode == PhotoEditActivity.RESULT_DONE) {
            viewModel.imageFile?.let {
                loadImage(it)
            }
        } else if (requestCode == PHOTO_EDIT_REQUEST) {
            deleteImage()
        }
    }

    /**
     * Shrinks the picked image toward the 2 MB limit, previews it, and opens the editor only after
     * Picasso has loaded the preview. The editor's result returns through onActivityResult under
     * PHOTO_EDIT_REQUEST.
     */
    override fun imageSelected(imageFile: File) {
        val reducedFile = ImageUtilities.reduceImage(imageFile, context, ImageUtilities.SIZE_2_MB)
        loadImage(reducedFile) {
            startActivityForResult(PhotoEditActivity.getStartIntent(requireContext(), reducedFile.absolutePath), PHOTO_EDIT_REQUEST)
        }
    }

    /**
     * Runs on each USER_FETCHED state. It needs viewModel.userDataResponse, and it sets the
     * property and floor before the permission checks decide which property widgets are shown.
     */
    internal fun setupViews() {

        val checkboxColor = ColorStateList.valueOf(userPreferences.primaryColor)
        viewModel.userDataResponse?.company?.companyProperties

        cb_repeat_service_request.buttonTintList = checkboxColor
        context?.getColor(R.color.dark_text)?.let { cb_repeat_service_request.setTextColor(it) }

        // Each registered field shows its first failing rule's message in the user's error colour.
        validator.register(til_description, arrayListOf(ZCRuleRequired(getString(R.string.description)))) { errors ->
            til_description.showError(errors.firstOrNull(), userPreferences.errorColor)
        }

        validator.register(til_unit, arrayListOf(ZCRuleRequired(getString(R.string.unit_field_is_required)))) { errors ->
            til_unit.showError(errors.firstOrNull(), userPreferences.errorColor)
        }

        val serviceRequestCategories = userPreferences.profileAttributes?.serviceRequestCategories
        selectedServiceRequestCategory = serviceRequestCategories?.firstOrNull()

        // Spinner positions match list indexes, so a null name shows as an empty entry, and
        // initial position 0 agrees with the default picked above.
        serviceRequestCategories?.let { categories ->
            spinner_request_category.setData(categories.map { it.name ?: "" },
                AppSpinnerListener { position ->
                    if (position != null) {
                        selectedServiceRequestCategory =
                            userPreferences.profileAttributes?.serviceRequestCategories?.get(position)
                    }
                }, 0)
        }

        predefinedServiceRequest?.let { ps ->
            property = ps.property
            // The predefined floor is set before setupFloorSpinner, which turns it into the
            // spinner's starting position.
            selectedFloor = predefinedServiceRequest?.floor
            et_unit.setText(predefinedServiceRequest?.unit)
            property?.let { property ->
                updateProperty(property)
                setupFloorSpinner(property)
            }

            predefinedServiceRequest?.typeId?.let {
                // Category ids are taken as one-based positions; for example, typeId 3 selects
                // spinner position 2.
                val serviceRequestCategory = it - 1
                spinner_request_category.findViewById<CustomSpinner>(R.id.sp_text).setSelection(serviceRequestCategory)
            }
            spinner_request_category.findViewById<TextInputEditText>(R.id.et_text).setText(predefinedServiceRequest?.type?.name)
            et_description.setText(predefinedServiceRequest?.details)
        } ?: run {
            // Falls back from the user's own property to the first property subscription, and to
            // null when the list is empty or missing.
            property = viewModel.userDataResponse?.property ?: viewModel.userDataResponse?.propertySubscriptions?.let {
                if (it.isNotEmpty()) {
                    it[0]
                } else null
            }
            property?.let { property ->
                updateProperty(property)
                // Without a predefined request the floor starts at 1, which is spinner position 0.
                selectedFloor = 1
                setupFloorSpinner(property)
            }
        }

        // Both permissions give the company-property spinner; the choose permission alone gives
        // the disclosure that opens ChooseFragment; with neither, this code changes no property
        // widget.
        if (canChooseProperty() && canOnlyChooseCompanyProperties()) {
            spinner_property.setVisibleOrGone(false)
            spinner_company_properties.setVisibleOrGone(true)
            // A predefined request keeps its own property, so the company spinner only shows the
            // name and is disabled.
            if (predefinedServiceRequest != null) {
                spinner_company_properties.setText(predefinedServiceRequest?.property?.propertyName)
                spinner_company_properties.setEnable(false)
            } else {
                spinner_company_properties.setData(
                    viewModel.userDataResponse?.company?.companyProperties?.map {
                        it.propertyName ?: ""
                    } ?: arrayListOf(),
                    AppSpinnerListener { position ->
                        if (position != null) {
                            property = viewModel.userDataResponse?.company?.companyProperties?.get(position)
                            property?.let { companyPropertyChosen(it) }
                        }
                    }, 0)
                // Without a default property, the first company property, which the spinner
                // shows, is the chosen one.
                if (property == null) {
                    property = viewModel.userDataResponse?.company?.companyProperties?.firstOrNull()
                    property?.let { companyPropertyChosen(it) }
                }
            }
        } else if (canChooseProperty()) {
            spinner_property.setVisibleOrGone(true)
            // Tapping the disclosure opens the chooser; the pick comes back through
            // onActivityResult and then PROPERTY_FETCHED.
            spinner_property.setDetailDisclosure(null, AppSpinnerListener {
                showChoosePropertyDialog()
            })
            property?.let { property ->
                updateProperty(property)
            }
        }

        tv_upload_photo.setOnClickListener {
            choosePhoto()
        }

        iv_remove_photo.setOnClickListener {
            removePhoto()
        }

        btn_create.setOnClickListener {
            // Required-field rules are checked first; the floor and property checks run only when
            // those pass.
            hideKeyboard()

            // Validate required fields
            if (!validator.validateAllWithCompletion())
                return@setOnClickListener

            // Validate floor
            var isValid = true
            val floorText = spinner_request_floor.findViewById<TextInputEditText>(R.id.et_text)
            if (floorText.text.isNullOrEmpty()) {
                floorText.error = getString(R.string.select_floor)
                isValid = false
            }

            // The property text is checked even when that spinner is hidden, because
            // companyPropertyChosen fills it through updateProperty.
            if (viewModel.userDataResponse?.hasPermission(UserPermissionType.ServiceRequestChooseProperty) == true) {
                val propertyText = spinner_property.findViewById<TextInputEditText>(R.id.et_text)
                if (propertyText.text.isNullOrEmpty()) {
                    propertyText.error = getString(R.string.select_property)
                    isValid = false
                }
            }

            if (!isValid)
                return@setOnClickListener

            // The data is built only when a category id exists; the JSON string is then converted
            // to the string map that createRequest takes.
            val createServiceRequestData = selectedServiceRequestCategory?.id?.let { serviceRequestCategoryId ->
                CreateServiceRequestData(
                    et_description.text.toString(),
                    property?.propertyId,
                    serviceRequestCategoryId,
                    cb_repeat_service_request.isChecked.toInt(),
                    selectedFloor,
                    et_unit.text?.toString()
                ).toJSONString()
            }

            val params = MapStringStringToJsonConverter.fromJson(createServiceRequestData)
            viewModel.createRequest(params)
        }
    }

    private fun canChooseProperty(): Boolean {
        return viewModel.userDataResponse?.hasPermission(
            UserPermissionType.ServiceRequestChooseProperty) == true
    }

    private fun canOnlyChooseCompanyProperties(): Boolean {
        return viewModel.userDataResponse?.hasPermission(
            UserPermissionType.OnlyAllowSrForMyProperties) == true
    }

    /**
     * One-based floor number; setupFloorSpinner subtracts 1 to get the spinner's starting
     * position.
     */
    internal var selectedFloor: Int? = 0

    /**
     * Clears any earlier "select property" error before showing the new name.
     */
    internal fun updateProperty(selectedProperty: Property) {
        spinner_property.findViewById<TextInputEditText>(R.id.et_text).error = null
        spinner_property.findViewById<TextInputEditText>(R.id.et_text).setText(selectedProperty.propertyName)
    }

    /**
     * Fills the hidden property field that the create button checks, and offers the chosen
     * property's floors from floor 1.
     */
    private fun companyPropertyChosen(chosen: Property) {
        updateProperty(chosen)
        selectedFloor = 1
        setupFloorSpinner(chosen)
    }

    internal fun setupFloorSpinner(property: Property) {
        // Floors run from 1 to numberOfFloors; for example, 3 floors give "1", "2", "3", a null
        // count gives only "1", and a count of 0 gives an empty list.
        val floors = (1..(property.numberOfFloors ?: 1)).map { it.toString() }
        spinner_request_floor.setEnable(true)
        spinner_request_floor.findViewById<TextInputEditText>(R.id.et_text).error = null

        spinner_request_floor.setData(floors, AppSpinnerListener { position ->
            position?.also {
                // Position 2 maps to the text "3", so selectedFloor stays one-based.
                selectedFloor = floors[it].toInt()
                spinner_request_floor.findViewById<TextInputEditText>(R.id.et_text).error = null
            }

        }, (selectedFloor?.minus(1)) ?: 0)
    }

    private fun removePhoto() {
        // The fragment is passed as the listener, so the answer arrives in onAppDialogConfirm or
        // onAppDialogCancel.
        showInfoDialog(AppDialog.AppDialogType.INFO,
            getString(R.string.delete_image),
            getString(R.string.are_you_sure_delete_image),
            getString(R.string.yes_im_sure),
            getString(R.string.no_dont_delete),
            this
        )
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ServiceRequestCreateViewModel::class.java)
        // The observer is tied to the view's lifecycle, so states only reach a live view; each
        // state ends or keeps the progress indicator.
        viewModel.state.observe(viewLifecycleOwner, Observer { viewModelState ->
            viewModelState ?: return@Observer
            when (viewModelState.state) {
                ServiceRequestCreateViewModelStateType.IN_PROGRESS -> {
                    showProgress(true)
                }
                ServiceRequestCreateViewModelStateType.READY -> {
                    showProgress(false)
                }
                ServiceRequestCreateViewModelStateType.ERROR -> {
                    showProgress(false)
                    toast(viewModelState.message)
                }
                ServiceRequestCreateViewModelStateType.FINISHED -> {
                    showProgress(false)
                    // Creation is finished, but the success message waits for the working-hours
                    // check, which answers with CHECKED_WORKING_HOURS.
                    viewModel.checkWorkingHours()
                }
                ServiceRequestCreateViewModelStateType.CHECKED_WORKING_HOURS -> {
                    showProgress(false)
                    // Only an explicit false gives the plain success text; true or null give the
                    // outside-business-hours message.
                    val messageText = if (viewModel.isAfterHours == false) {
                        getString(R.string.service_request_has_been_successfully_created)
                    } else {
                        getString(R.string.service_request_created_outside_business_hours_message)
                    }

                    showInfoDialog(
                        AppDialog.AppDialogType.SUCCESS,
                        getString(R.string.done),
                        messageText,
                        getString(R.string.ok),
                        object : AppDialog.AppDialogListener {
                            override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {
                                // Confirming the success dialog leaves the create screen.
                                findNavController().popBackStack()
                            }

                            override fun onAppDialogCancel() {}
                        })
                }
                ServiceRequestCreateViewModelStateType.USER_FETCHED -> {
                    showProgress(false)
                    // User data is now available, so the form can be built.
                    setupViews()
                }
                ServiceRequestCreateViewModelStateType.PROPERTY_FETCHED -> {
                    // A property fetched after a choice replaces the current one, resets the floor
                    // to 1 and clears the unit, because the old unit may not apply.
                    viewModel.property?.also {
                        property = it
                        updateProperty(it)
                        selectedFloor = 1
                        setupFloorSpinner(it)
                        et_unit.setText("")
                    }
                }
            }
        })
        // Starts the flow; all later form setup waits for the states this request produces.
        viewModel.fetchUserData()
    }

    private fun showChoosePropertyDialog() {
        currentFragmentManager?.beginTransaction()?.let {
            val dialog = ChooseFragment.newInstance(ChooseType.Property,
                null, property?.propertyId, viewModel.userDataResponse?.id)
            // The target request code is the property result code, which onActivityResult checks.
            dialog.setTargetFragment(this, ChooseType.Property.resultCode)
            dialog.show(it, "ChooseFragment")
        }
    }

    private fun loadImage(img: File, onSuccess: (() -> Unit)? = null) {
        // NO_CACHE makes Picasso read the file again instead of reusing a memory-cached bitmap, so
        // a file edited at the same path shows its new content.
        picasso.load(img)
            .memoryPolicy(MemoryPolicy.NO_CACHE)
            .centerCrop()
            .resize(300, 300)
            .placeholder(R.color.app_black)
            .into(iv_request_image, object : Callback {
                override fun onSuccess() {
                    // The caller's callback runs before the file is stored, so imageSelected opens
                    // the editor as soon as the preview has loaded.
                    onSuccess?.invoke()
                    viewModel.imageFile = img
                    ll_image_preview.visibility = View.VISIBLE
                    tv_upload_photo.visibility = View.GONE
                }
                override fun onError(e: Exception?) {
                    // A failed load leaves no image stored and brings back the upload button.
                    viewModel.imageFile = null
                    tv_upload_photo.visibility = View.VISIBLE
                    ll_image_preview.visibility = View.GONE
                }
            })
    }

    private fun deleteImage() {
        // Only the reference held by the view model is cleared; the file on disk is left
        // untouched.
        viewModel.imageFile = null
        tv_upload_photo.visibility = View.VISIBLE
        ll_image_preview.visibility = View.GONE
    }

}
