/*
 * Shows and edits the signed-in user's profile: name and phone fields with validation, photo,
 * optional age group and gender pickers, and a list of property subscriptions. The fragment asks
 * ProfileViewModel to fetch the user, fills the views from viewModel.userData when that fetch
 * reports back, and writes edits back into that same object before calling updateUserData. Each
 * server action (update, subscribe, unsubscribe, deactivate) is started on the view model, and its
 * outcome comes back through one observed state stream that hides progress and changes the screen.
 * Adding a property goes through ChooseFragment, which returns its pick via onActivityResult.
 */
package com.priletia.aspen.mobile.ui.main.profile

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.databinding.FragmentProfileBinding
import com.priletia.aspen.mobile.extensions.addPhoneNumberFormatter
import com.priletia.aspen.mobile.extensions.setAssetColor
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.extensions.showError
import com.priletia.aspen.mobile.extensions.toInt
import com.priletia.aspen.mobile.extensions.getPhoneNumber
import com.priletia.aspen.mobile.extensions.isValidPhoneNumber
import com.priletia.aspen.mobile.extensions.removeSpecialCharacters
import com.priletia.aspen.mobile.library.input_validator.ZCValidator
import com.priletia.aspen.mobile.library.input_validator.ZCValidatorImpl
import com.priletia.aspen.mobile.library.input_validator.concrete_rules.ZCRuleMinCharacters
import com.priletia.aspen.mobile.library.input_validator.concrete_rules.ZCRuleName
import com.priletia.aspen.mobile.library.input_validator.concrete_rules.ZCRuleRequired
import com.priletia.aspen.mobile.model.ChooseParam
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.ui.main.MainActivity
import com.priletia.aspen.mobile.ui.main.choose.ChooseFragment
import com.priletia.aspen.mobile.ui.shared.ChooseImageBaseFragment
import com.priletia.aspen.mobile.utils.ViewModelState
import com.priletia.aspen.mobile.utils.enums.ChooseType
import com.priletia.aspen.mobile.utils.enums.UserPermissionType
import com.priletia.aspen.mobile.views.AppDialog
import com.priletia.aspen.mobile.views.AppSpinnerView
import com.priletia.aspen.mobile.views.AppToolbar
import com.priletia.aspen.mobile.views.RemovePropertyItemView
import com.google.android.material.textfield.TextInputLayout
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.fragment_profile.*
import java.io.File
import javax.inject.Inject

class ProfileFragment : ChooseImageBaseFragment(), RemovePropertyItemView.RemovePropertyClickListener {

    @Inject
    lateinit var picasso: Picasso
    @Inject
    lateinit var userPreferences: UserPreferences

    /**
     * Created in initViewModel, which runs from onViewCreated, so nothing may read it before the
     * view exists.
     */
    internal lateinit var viewModel: ProfileViewModel
    /**
     * Holds the rules for the three text inputs registered in setupViews;
     * validateAllWithCompletion on save runs them all.
     */
    private var validator: ZCValidator<TextInputLayout> = ZCValidatorImpl()

    /**
     * The last property picked in ChooseFragment; it is kept after onActivityResult so the
     * SUBSCRIBED state can build its row from the same name and id.
     */
    private var selectedProperty: ChooseParam? = null
    /**
     * The row whose removal the user last confirmed; it is taken off screen only once the
     * UNSUBSCRIBED state arrives, so a newer confirmation replaces the older one.
     */
    private var selectedPropertyForDelete: View? = null

    override fun getLayout(): Int = R.layout.fragment_profile

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen in onCreate, before onViewCreated reads picasso or
        // userPreferences.
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model must exist before setupViews, because the save button handler reads
        // viewModel.userData.
        initViewModel()
        setupViews()
    }

    override fun imageSelected(imageFile: File) {
        // Shows the picked file at once and keeps it on the view model, where the save path can
        // see it.
        piv_profile.setImageFile(imageFile)
        viewModel.imageFile = imageFile
    }

    /**
     * Delete property from user screen
     */
    override fun onClickRemove(propertyView: RemovePropertyItemView, propertyId: Int?) {
        // The property in userData.property cannot be removed and gets only an info dialog. If
        // userData or its property is null, the left side is null, so only a null propertyId takes
        // this branch.
        if ((viewModel.userData?.property?.propertyId) == propertyId) {
            showInfoDialog(
                AppDialog.AppDialogType.INFO,
                R.string.cant_remove_from_property_title,
                R.string.cant_remove_from_property_text,
                R.string.ok,
                null
            )
        } else {
            showInfoDialog(
                AppDialog.AppDialogType.CONFIRM,
                R.string.remove_from_property,
                R.string.are_you_sure_you_want_to_remove_yourself_from_property,
                R.string.yes_i_sure,
                R.string.no_dont_remove,
                object : AppDialog.AppDialogListener {
                    override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {
                        // The id leaves the local list and joins propertyIdForRemove before the
                        // request is sent; the row itself stays until UNSUBSCRIBED comes back.
                        viewModel.propertyIds.remove(propertyId)
                        selectedPropertyForDelete = propertyView
                        propertyId?.let { viewModel.propertyIdForRemove.add(it) }

                        viewModel.unsubscribeForPropertiesNotifications()
                    }

                    override fun onAppDialogCancel() {
                        //stay on this screen if user don't want to change value
                    }
                }
            )
        }
    }

    /**
     * Select property for subscribe
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is checked, not the request code; ChooseFragment is given
        // ChooseType.Property.resultCode as its request code in setupData.
        if (resultCode == ChooseType.Property.resultCode) {
            selectedProperty = data?.getParcelableExtra("arg_chosen_param")

            // propertyIds holds nullable ids, so a result with no parcelable or no id is checked
            // and stored as null.
            if (viewModel.propertyIds.contains(selectedProperty?.id?.toInt())) {
                toast(getString(R.string.you_have_already_selected_that_property))
            } else {
                // The id is added before the server call, so a second pick of the same property is
                // refused even while the first is still pending.
                viewModel.propertyIds.add(selectedProperty?.id?.toInt())
                viewModel.subscribeForPropertiesNotifications()
            }
        }
    }

    private fun setupViews() {
        iv_image_edit.setAssetColor(userPreferences.primaryColor)

        val validateFirstNameRules: List<ZCRuleMinCharacters> = arrayListOf(
            ZCRuleRequired(getString(R.string.first_name_field_is_required)),
            ZCRuleName(getString(R.string.name_field_is_invalid))
        )
        val validateLastNameRules: List<ZCRuleMinCharacters> = arrayListOf(
            ZCRuleRequired(getString(R.string.last_name_field_is_required)),
            ZCRuleName(getString(R.string.name_field_is_invalid))
        )
        val validatePhoneRules: List<ZCRuleRequired> = arrayListOf(
            ZCRuleRequired(getString(R.string.phone_field_is_required))
        )
        // Each callback shows only the first failing rule's message, in the configured error
        // colour.
        validator.register(til_first_name, validateFirstNameRules) { errors ->
            til_first_name.showError(errors.firstOrNull(), userPreferences.errorColor)
        }
        validator.register(til_last_name, validateLastNameRules) { errors ->
            til_last_name.showError(errors.firstOrNull(), userPreferences.errorColor)
        }
        // Phone only has a required rule here; its format is checked separately when Save is
        // pressed.
        validator.register(til_phone, validatePhoneRules) { errors ->
            til_phone.showError(errors.firstOrNull(), userPreferences.errorColor)
        }
        //end validation rules =============

        tv_change_password.setOnClickListener { showChangePasswordScreen() }
        piv_profile.setOnClickListener { choosePhoto() }
        iv_image_edit.setOnClickListener { choosePhoto() }

        btn_save.setOnClickListener {
            if (validator.validateAllWithCompletion()) {
                // Special characters are stripped and the result is written into userData before
                // the format check, so userData keeps the typed number even when the check fails.
                viewModel.userData?.phone = et_phone.text.toString().removeSpecialCharacters()

                // Only a number that passes both field validation and this phone check reaches
                // updateUserData. Otherwise the error is shown on til_phone and nothing is sent.
                if (viewModel.userData?.phone.getPhoneNumber(context).isValidPhoneNumber(activity as Context)) {
                    viewModel.updateUserData()
                } else {
                    til_phone.showError(getString(R.string.phone_field_invalid), userPreferences.errorColor)
                }
            }
        }
        tv_deactivate.setOnClickListener { showDeactivateDialog() }
        iv_hide_contact.setOnClickListener { showHideContactInfoDialog() }
    }

    /**
     * Runs from the fetchUserData callback, so userData and profileAttributes are whatever the
     * view model held when that fetch reported.
     */
    private fun setupData() {
        // The schedule button is added to the host's toolbar only inside MainActivity and only for
        // users with the SetSchedule permission.
        if (activity is MainActivity) {
            if (viewModel.userData?.hasPermission(UserPermissionType.SetSchedule) == true) {
                activity?.findViewById<AppToolbar>(R.id.main_toolbar)?.setRightTextButton(true, View.OnClickListener { showAvailabilityScreen() }, getString(R.string.schedule))
            }
        }

        // Binds the layout's data-binding variable to the same userData object that the save path
        // later changes.
        view?.let { FragmentProfileBinding.bind(it).userData = viewModel.userData }

        // Phone number formatting
        til_phone.addPhoneNumberFormatter()

        viewModel.userData?.phone?.let {
            et_phone.setText(it)
        }

        piv_profile.setUserData(viewModel.userData)
        tv_deactivate.setVisibleOrGone(viewModel.userData?.hasPermission(UserPermissionType.ProfileShowDeactivate) == true)

        // Each picker is shown only when the matching preference marks that field as required;
        // otherwise its data is never set.
        asv_age_group.setVisibleOrGone(userPreferences.isAgeRequired)
        asv_gender.setVisibleOrGone(userPreferences.isGenderRequired)

        if (userPreferences.isAgeRequired) {
            var index = -1

            // The spinner is given its position as list index plus one, and the listener subtracts
            // one. For ages with ids 3 and 7 and a user ageGroupId of 7, indexOfFirst gives 1, the
            // spinner opens at 2, and choosing position 1 sets ageGroupId to 3. An unmatched id
            // gives -1, so the spinner opens at 0.
            viewModel.profileAttributes?.ageGroups?.let { ageGroups ->
                index = ageGroups.indexOfFirst { it.id == viewModel.userData?.ageGroupId }
                asv_age_group.setData(ageGroups.map { it.name ?: "" },
                    object : AppSpinnerView.AppSpinnerListener {
                        override fun onItemSelected(position: Int?) {
                            position?.let {
                                viewModel.userData?.ageGroupId = ageGroups[it - 1].id
                            }
                        }
                    }, index + 1, true)
            }
        }

        if (userPreferences.isGenderRequired) {
            var index = -1
            // Same offset-by-one mapping between spinner position and list index as the age group
            // picker above.
            viewModel.profileAttributes?.genders?.let { genders ->
                index = genders.indexOfFirst { it.id == viewModel.userData?.genderId }
                asv_gender.setData(genders.map { it.name ?: "" },
                    object : AppSpinnerView.AppSpinnerListener {
                        override fun onItemSelected(position: Int?) {
                            position?.let {
                                viewModel.userData?.genderId = genders[it - 1].id
                            }
                        }
                    }, index + 1, true)
            }
        }

        // Every existing subscription seeds propertyIds, so the duplicate check in
        // onActivityResult knows about it, and gets a row whose remove button calls back into
        // onClickRemove.
        if (viewModel.userData?.hasPermission(UserPermissionType.OnBoardingSelectProperties) == true) {
            viewModel.userData?.propertySubscriptions?.forEach {
                viewModel.propertyIds.add(it.propertyId)

                val propertyItemView = RemovePropertyItemView(requireContext())
                propertyItemView.setData(
                    it.propertyName,
                    it.propertyId,
                    this
                )

                ll_properties_container.addView(propertyItemView)
            }
            ll_properties_part.visibility = View.VISIBLE
        }

        fab_add_new_property.backgroundTintList = ColorStateList.valueOf(userPreferences.primaryColor)
        fab_add_new_property.setOnClickListener {
            // If no fragment manager is available, the click does nothing.
            val ft = currentFragmentManager?.beginTransaction() ?: return@setOnClickListener
            val chooseFragment = ChooseFragment.newInstance(ChooseType.Property)
            // The target fragment and request code send the chosen property back to this
            // fragment's onActivityResult.
            chooseFragment.setTargetFragment(this@ProfileFragment, ChooseType.Property.resultCode)
            chooseFragment.show(ft, "ChooseFragment")
        }
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ProfileViewModel::class.java)
        // Drops observers registered with the fragment itself; the new one uses
        // viewLifecycleOwner, so it is removed when the view is destroyed.
        viewModel.state.removeObservers(this)
        viewModel.state.observe(
            viewLifecycleOwner,
            Observer<ViewModelState<ProfileViewModel.ProfileViewModelStateType>> { state ->
                state?.state?.let {
                    when (it) {
                        ProfileViewModel.ProfileViewModelStateType.READY -> showProgress(false)
                        ProfileViewModel.ProfileViewModelStateType.IN_PROGRESS -> showProgress(true)
                        ProfileViewModel.ProfileViewModelStateType.UPDATED -> {
                            showProgress(false)
                            showSuccessDialog()
                        }
                        ProfileViewModel.ProfileViewModelStateType.SUBSCRIBED -> {
                            // The new row is built from selectedProperty, which onActivityResult
                            // set before starting the subscribe call.
                            showSubscribeSuccessDialog()

                            val propertyItemView = RemovePropertyItemView(requireContext())
                            propertyItemView.setData(
                                selectedProperty?.name,
                                selectedProperty?.id?.toInt(),
                                this@ProfileFragment
                            )

                            ll_properties_container.addView(propertyItemView)
                            showProgress(false)
                        }
                        ProfileViewModel.ProfileViewModelStateType.UNSUBSCRIBED -> {
                            showProgress(false)
                            // Removes the row remembered in selectedPropertyForDelete when the
                            // user confirmed removal.
                            ll_properties_container.removeView(selectedPropertyForDelete)
                        }
                        ProfileViewModel.ProfileViewModelStateType.DEACTIVATED -> {
                            showProgress(false)
                            // A deactivated account signs the user out right away, after the
                            // progress indicator is hidden.
                            signOut()
                        }
                        ProfileViewModel.ProfileViewModelStateType.ERROR -> {
                            showProgress(false)
                            toast(state.message)
                        }
                        else -> {
                        }
                    }
                }
            })
        // setupData runs only when this fetch reports back, so it never sees an uninitialised view
        // model.
        viewModel.fetchUserData(Observer {
            setupData()
        })
    }

    private fun showChangePasswordScreen() {
        findNavController().navigate(R.id.action_profile_to_changePassword)
    }

    private fun showAvailabilityScreen() {
        findNavController().navigate(R.id.action_profile_to_availability)
    }

    /**
     * Shown when the UPDATED state arrives; both buttons simply close the dialog.
     */
    private fun showSuccessDialog() {
        showInfoDialog(
            AppDialog.AppDialogType.SUCCESS,
            R.string.done,
            R.string.user_details_updated,
            R.string.ok,
            object :
                AppDialog.AppDialogListener {
                override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {
                    //on confirm group in SUCCESS Dialog type don't call nothing
                }

                override fun onAppDialogCancel() {
                    //on cancel group in SUCCESS Dialog type don't call nothing
                }
            }
        )
    }

    /**
     * Shown when the SUBSCRIBED state arrives, before the new property row is added.
     */
    private fun showSubscribeSuccessDialog() {
        showInfoDialog(
            AppDialog.AppDialogType.SUCCESS,
            R.string.done,
            R.string.you_have_been_successfully_assigned_to_property,
            R.string.ok,
            object :
                AppDialog.AppDialogListener {
                override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {
                    //on confirm group in SUCCESS Dialog type don't call nothing
                }

                override fun onAppDialogCancel() {
                    //on cancel group in SUCCESS Dialog type don't call nothing
                }
            }
        )
    }

    /**
     * Uses the string-based overload so the application name from preferences can be formatted
     * into the message.
     */
    private fun showHideContactInfoDialog() {
        showInfoDialog(
            AppDialog.AppDialogType.INFO,
            "",
            getString(R.string.hide_public_contact_info, userPreferences.mobileApplicationName),
            "",
            null
        )
    }

    /**
     * Confirming only starts deactivateAccount; sign-out happens later, when the observer gets
     * DEACTIVATED.
     */
    private fun showDeactivateDialog() {
        showInfoDialog(
            AppDialog.AppDialogType.CONFIRM,
            R.string.deactivate_account,
            R.string.deactivate_are_you_sure,
            R.string.yes_i_sure,
            R.string.dont_deactivate,
            object : AppDialog.AppDialogListener {
                override fun onAppDialogConfirm(
                    commentMessage: String?,
                    extendedDelayDate: String?,
                    password: String?
                ) {
                    viewModel.deactivateAccount()
                }

                override fun onAppDialogCancel() {
                    //stay on this screen if user don't want to change value
                }
            }
        )
    }
}
