/*
 * Drives the onboarding step where the user enters name, phone, optional age group and gender, and
 * a profile photo. When the view is created, initViewModel gets the view model, observes its
 * state, waits for the loaded user, then fills the photo and spinners and calls setupViews to bind
 * the form, register validation and wire the buttons. Continue writes the cleaned phone into the
 * view model's editable user copy and calls updateProfile. The FINISHED state then routes to one
 * of four next screens. Photo picking asks for camera and storage permissions, opens EasyImage,
 * and stores the reduced result in the view model.
 */
package com.priletia.aspen.mobile.ui.onboarding.setupProfile.enterDetails

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController

import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.databinding.FragmentEnterDetailsBinding
import com.priletia.aspen.mobile.extensions.addPhoneNumberFormatter
import com.priletia.aspen.mobile.extensions.getPhoneNumber
import com.priletia.aspen.mobile.extensions.isValidPhoneNumber
import com.priletia.aspen.mobile.extensions.observeOnce
import com.priletia.aspen.mobile.extensions.removeSpecialCharacters
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.extensions.showError
import com.priletia.aspen.mobile.library.input_validator.ZCValidator
import com.priletia.aspen.mobile.library.input_validator.ZCValidatorImpl
import com.priletia.aspen.mobile.library.input_validator.concrete_rules.ZCRuleName
import com.priletia.aspen.mobile.library.input_validator.concrete_rules.ZCRuleRequired
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.utils.CircleTransformation
import com.priletia.aspen.mobile.utils.ImageUtilities
import com.priletia.aspen.mobile.utils.ViewModelStateType
import com.priletia.aspen.mobile.utils.enums.UserPermissionType
import com.priletia.aspen.mobile.views.AppDialog
import com.priletia.aspen.mobile.views.AppSpinnerView
import com.priletia.aspen.mobile.views.configurations.CustomButton
import com.priletia.aspen.mobile.views.configurations.CustomTextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.squareup.picasso.Picasso
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.disposables.CompositeDisposable

import java.io.File

import javax.inject.Inject

import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage

class EnterDetailsFragment : BaseFragment() {

    /**
     * Lazy, so RxPermissions is only built on the first photo request, when the fragment is
     * already attached.
     */
    private val rxPermission: RxPermissions by lazy { RxPermissions(this) }

    @Inject
    lateinit var picasso: Picasso

    @Inject
    lateinit var userPreferences: UserPreferences

    /**
     * Assigned in initViewModel during onViewCreated; onDestroyView relies on that having
     * happened.
     */
    lateinit var viewModel: EnterDetailsViewModel

    /**
     * Created per view in onViewCreated and disposed in onDestroyView, so a pending permission
     * request ends with the view.
     */
    private var compositeDisposable: CompositeDisposable? = null

    private var validator: ZCValidator<TextInputLayout> = ZCValidatorImpl()

    /**
     * Holds the loaded user's existing photo URL; when it is non-null, Continue does not ask for a
     * photo.
     */
    var profilePictureUrl: String? = null

    override fun getLayout(): Int = R.layout.fragment_enter_details

    override fun onBackPressed(): Boolean {
        // Always reports true and does no navigation of its own.
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens in onCreate so picasso and userPreferences are set before
        // onViewCreated reads them.
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Made before initViewModel, so it exists by the time any photo button click can happen.
        compositeDisposable = CompositeDisposable()
        initViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        compositeDisposable?.dispose()
        // The view model is disposed together with the view, matching its per-view setup in
        // initViewModel.
        viewModel.dispose()
    }

    internal fun setupViews(user: UserData) {
        // Tablet users may continue without a profile photo.
        val isTabletUser = user.hasPermission(UserPermissionType.TabletUser)

        // Binds the layout to the editable user copy that initViewModel assigned just before
        // calling this method.
        view?.let { FragmentEnterDetailsBinding.bind(it).userData = viewModel.updateUserData }

        // Age and gender spinners only appear when the preferences require them.
        requireView().findViewById<AppSpinnerView>(R.id.asv_age_group).setVisibleOrGone(userPreferences.isAgeRequired)
        requireView().findViewById<AppSpinnerView>(R.id.asv_gender).setVisibleOrGone(userPreferences.isGenderRequired)
        requireView().findViewById<TextInputLayout>(R.id.til_phone).addPhoneNumberFormatter()
        // Each name field is required and must pass the name rule; its callback shows the first
        // message it is given, in the configured error color.
        validator.register(requireView().findViewById<TextInputLayout>(R.id.til_first_name),
            arrayListOf(ZCRuleRequired(getString(R.string.first_name_field_is_required)), ZCRuleName(getString(R.string.name_field_is_invalid)))) {
            requireView().findViewById<TextInputLayout>(R.id.til_first_name).showError(it.firstOrNull(), userPreferences.errorColor)
        }
        validator.register(requireView().findViewById<TextInputLayout>(R.id.til_last_name),
            arrayListOf(ZCRuleRequired(getString(R.string.last_name_field_is_required)), ZCRuleName(getString(R.string.name_field_is_invalid)))) {
            requireView().findViewById<TextInputLayout>(R.id.til_last_name).showError(it.firstOrNull(), userPreferences.errorColor)
        }
        // Only presence is checked here; whether the number is valid is checked in the Continue
        // handler.
        validator.register(requireView().findViewById<TextInputLayout>(R.id.til_phone),
            arrayListOf(ZCRuleRequired(getString(R.string.phone_field_is_required)))) {
            requireView().findViewById<TextInputLayout>(R.id.til_phone).showError(it.firstOrNull(), userPreferences.errorColor)
        }

        requireView().findViewById<CustomTextView>(R.id.upload_photo_button).setOnClickListener { choosePhoto() }

        requireView().findViewById<CustomButton>(R.id.btn_continue).setOnClickListener { _ ->
            if (validator.validateAllWithCompletion()) {
                // The phone is read from the edit text with special characters removed, not taken
                // from the bound data.
                viewModel.updateUserData.phone = requireView().findViewById<TextInputEditText>(R.id.et_phone).text.toString().removeSpecialCharacters()

                if (viewModel.updateUserData.phone.getPhoneNumber(context).isValidPhoneNumber(activity)) {
                    // A photo counts as present if one was just picked or the user already had
                    // one. The dialog only offers OK, so the profile is not updated.
                    if (viewModel.imageFile == null && profilePictureUrl == null && !isTabletUser) {
                        showInfoDialog(
                            AppDialog.AppDialogType.CONFIRM,
                            getString(R.string.profile_photo_missing),
                            getString(R.string.profile_photo_missing_subtitle, userPreferences.mobileApplicationName),
                            getString(R.string.ok), null
                        )
                    } else {
                        // The outcome arrives through the state observer in initViewModel.
                        viewModel.updateProfile()
                    }
                } else {
                    // Invalid phone numbers are shown on the phone field rather than in a dialog.
                    requireView().findViewById<TextInputLayout>(R.id.til_phone).showError(getString(R.string.phone_field_invalid), userPreferences.errorColor)
                }
            }
        }

        requireView().findViewById<CustomTextView>(R.id.tv_back_to_login).setOnClickListener {
            signOut()
        }
    }

    private fun initViewModel() {
        // Scoped to this fragment through the injected factory.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(EnterDetailsViewModel::class.java)
        // Observed with viewLifecycleOwner so the observer stops when the view is destroyed.
        viewModel.state.observe(viewLifecycleOwner, Observer { state ->
            when (state?.state) {
                ViewModelStateType.IN_PROGRESS -> {
                    showProgress(true)
                    hideKeyboard()
                }
                ViewModelStateType.READY -> {
                    showProgress(false)
                }
                ViewModelStateType.ERROR -> {
                    showProgress(false)
                    // Every error uses the profile photo title, with the view model's message as
                    // the body.
                    showInfoDialog(AppDialog.AppDialogType.CONFIRM, getString(R.string.profile_photo), state.message.toString(), getString(R.string.ok), null)
                }
                ViewModelStateType.FINISHED -> {
                    showProgress(false)

                    // Branch order sets priority: waiver first, then property selection, then
                    // invitations, otherwise setup complete. For example, a user who needs the
                    // waiver and also has both permissions goes to the waiver.
                    if (userPreferences.checkWaiver(viewModel.userData.value)) {
                        showWaiverScreen()
                    } else if (viewModel.userData.value?.hasPermission(UserPermissionType.OnBoardingSelectProperties) == true) {
                        showSelectPropertyToManage()
                    } else if (viewModel.userData.value?.hasPermission(UserPermissionType.OnBoardingSendInvitation) == true) {
                        showInviteEmployeesScreen()
                    } else {
                        showSetupCompleteScreen()
                    }
                }
                else -> {}
            }
        })

        // View setup waits for the user data, so setupViews is called from inside this callback
        // rather than from onViewCreated.
        viewModel.userData.observeOnce(Observer { userData ->
            viewModel.updateUserData = userData.updateUserData
            profilePictureUrl = userData?.photo?.fileUrl
            profilePictureUrl?.let {
                requireView().findViewById<CustomTextView>(R.id.upload_photo_button).text = getString(R.string.change_photo)
                picasso.load(it)
                    .transform(CircleTransformation())
                    .into(requireView().findViewById<ImageView>(R.id.profile_photo))
            }

            // Spinner positions are offset by one relative to the attribute lists
            if (userPreferences.isAgeRequired) {
                // indexOfFirst returns -1 when the user has no matching age group, so
                // currentAgeIndex + 1 selects position 0. A match at list index 2 selects position
                // 3.
                userPreferences.profileAttributes?.ageGroups?.let { ageGroups ->
                    val currentAgeIndex = ageGroups.indexOfFirst { it.id == userData?.ageGroupId }

                    requireView().findViewById<AppSpinnerView>(R.id.asv_age_group).setData(ageGroups.map { it.name ?: "" },
                        object : AppSpinnerView.AppSpinnerListener {
                            override fun onItemSelected(position: Int?) {
                                position?.let {
                                    // Reverses the offset: spinner position 3 maps to
                                    // ageGroups[2].
                                    viewModel.updateUserData.ageGroupId = ageGroups[position - 1].id
                                }
                            }
                        }, currentAgeIndex + 1, true
                    )
                }
            }
            if (userPreferences.isGenderRequired) {
                // Same one-position offset as the age spinner: no match selects position 0, and
                // position n maps to genders[n - 1].
                userPreferences.profileAttributes?.genders?.let { genders ->
                    val currentGenderIndex = genders.indexOfFirst { it.id == userData?.genderId }

                    requireView().findViewById<AppSpinnerView>(R.id.asv_gender).setData(genders.map { it.name ?: "" },
                        object : AppSpinnerView.AppSpinnerListener {
                            override fun onItemSelected(position: Int?) {
                                position?.let {
                                    viewModel.updateUserData.genderId = genders[position - 1].id
                                }
                            }
                        }, currentGenderIndex + 1, true
                    )
                }
            }
            // Runs last, after updateUserData has been assigned, so the binding and the Continue
            // handler use the loaded user's copy.
            setupViews(userData)
        }
        )
        // Called after both observers are attached, so the first user emission and state changes
        // reach them.
        viewModel.loadUser()
    }

    protected fun choosePhoto() {
        // Added to the per-view disposable so the subscription is dropped in onDestroyView.
        compositeDisposable?.add(
            rxPermission.request(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ).subscribe { granted ->
                if (granted) {
                    // 123 is the request code given to EasyImage; the result comes back through
                    // onActivityResult.
                    EasyImage.openChooserWithGallery(this, null, 123)
                } else {
                    toast(R.string.profile_permissions_denied)
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        activity?.let {
            // EasyImage decides whether the result belongs to it and only calls the callback for
            // picked images.
            EasyImage.handleActivityResult(requestCode, resultCode, data, it, object : DefaultCallback() {
                override fun onImagesPicked(imageFiles: MutableList<File>, source: EasyImage.ImageSource?, type: Int) {
                    imageFiles.let {
                        // Only the first picked file is used, reduced by ImageUtilities to the 2
                        // MB size constant.
                        val imageFile = ImageUtilities.reduceImage(it[0], context, ImageUtilities.SIZE_2_MB)

                        // Setting this makes the Continue check treat a photo as present.
                        viewModel.imageFile = imageFile

                        // The local preview is center-cropped to 700 by 700 and drawn as a circle,
                        // like the remote photo in initViewModel.
                        picasso.load(imageFile)
                            .centerCrop()
                            .resize(700, 700)
                            .transform(CircleTransformation())
                            .into(requireView().findViewById<ImageView>(R.id.profile_photo))
                    }
                }
            })
        }
    }

    /**
     * Each of these helpers follows one navigation action from this destination and is chosen by
     * the FINISHED branch above.
     */
    private fun showSetupCompleteScreen() {
        findNavController().navigate(R.id.action_enterDetails_to_finishSetup)
    }

    private fun showInviteEmployeesScreen() {
        findNavController().navigate(R.id.action_enterDetails_to_inviteEmployees)
    }

    private fun showWaiverScreen() {
        findNavController().navigate(R.id.action_enterDetails_to_digitalWaiver)
    }

    private fun showSelectPropertyToManage() {
        findNavController().navigate(R.id.action_enterDetails_to_selectPropertyToManage)
    }
}
