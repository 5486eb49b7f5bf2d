/*
 * Lets the user edit a user record passed in through navigation arguments, including the profile
 * photo, with a button to the change-email screen. Dependencies are injected in onCreate; then
 * onViewCreated builds the view model before the views are set up, because setup and the button
 * listeners read viewModel.userData. Pressing save validates the text fields, writes the cleaned
 * phone number into viewModel.userData, checks it and calls updateUserData. The view model's state
 * LiveData then drives the progress indicator, the success dialog or an error toast.
 */
package com.priletia.aspen.mobile.ui.main.directory.user.editUser

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.databinding.FragmentEditUserBinding
import com.priletia.aspen.mobile.extensions.addPhoneNumberFormatter
import com.priletia.aspen.mobile.extensions.setAssetColor
import com.priletia.aspen.mobile.extensions.showError
import com.priletia.aspen.mobile.extensions.getPhoneNumber
import com.priletia.aspen.mobile.extensions.isValidPhoneNumber
import com.priletia.aspen.mobile.extensions.removeSpecialCharacters
import com.priletia.aspen.mobile.library.input_validator.ZCValidator
import com.priletia.aspen.mobile.library.input_validator.ZCValidatorImpl
import com.priletia.aspen.mobile.library.input_validator.concrete_rules.ZCRuleEmail
import com.priletia.aspen.mobile.library.input_validator.concrete_rules.ZCRuleName
import com.priletia.aspen.mobile.library.input_validator.concrete_rules.ZCRuleRequired
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.ui.shared.ChooseImageBaseFragment
import com.priletia.aspen.mobile.utils.ViewModelStateType
import com.priletia.aspen.mobile.views.AppDialog
import com.google.android.material.textfield.TextInputLayout
import kotlinx.android.synthetic.main.fragment_edit_user.*

import java.io.File

import javax.inject.Inject

class EditUserFragment : ChooseImageBaseFragment() {

    override fun getLayout() = R.layout.fragment_edit_user

    @Inject
    lateinit var userPreferences : UserPreferences

    private val args by navArgs<EditUserFragmentArgs>()
    private lateinit var viewModel : EditUserViewModel
    /**
     * Each field is registered with an ordered rule list and a callback that gets the failing
     * messages for that field.
     */
    private var validator : ZCValidator<TextInputLayout> = ZCValidatorImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before setupViews, which reads userPreferences for colours.
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model must exist first: setupViews reads viewModel.userData and its listeners
        // call the view model.
        initViewModel()
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This runs on every view teardown, not only when the fragment itself is destroyed.
        viewModel.dispose()
    }

    override fun imageSelected(imageFile: File) {
        piv_profile.setImageFile(imageFile)
        // The preview updates at once, and the file is also kept on the view model, which outlives
        // this view.
        viewModel.imageFile = imageFile
    }

    private fun setupViews() {


        val userData = args.userData
        // Every occurrence of the prefix string is removed, not only a leading one, so a stored
        // value of prefix plus digits becomes just the digits; a null phone stays null.
        val phoneNumber = userData.phone?.replace(getString(R.string.phone_number_prefix),"")
        userData.phone = phoneNumber

        view?.let { FragmentEditUserBinding.bind(it).setUserData(userData) }

        til_phone.addPhoneNumberFormatter()

        // The text is set after the formatter is attached, so the loaded number is shown
        // formatted.
        viewModel.userData?.let {
            it.phone?.let {phone ->
                et_phone.setText(phone)
            }
        }

        //region fields validation
        validator.register(til_email, arrayListOf(
                ZCRuleRequired(getString(R.string.email_field_is_required)),
                ZCRuleEmail(getString(R.string.email_field_is_invalid)))){
            // Only the first message is shown, so rule order sets priority: an empty field reports
            // "required" rather than a format error.
            val error = it.firstOrNull()
            til_email.showError(error, userPreferences.errorColor)
        }

        validator.register(til_first_name, arrayListOf(
                ZCRuleRequired(getString(R.string.first_name_field_is_required)),
                ZCRuleName(getString(R.string.name_field_is_invalid)))){
            val error = it.firstOrNull()
            til_first_name.showError(error, userPreferences.errorColor)
        }

        validator.register(til_last_name, arrayListOf(
                ZCRuleRequired(getString(R.string.last_name_field_is_required)),
                ZCRuleName(getString(R.string.name_field_is_invalid)))){
            val error = it.firstOrNull()
            til_last_name.showError(error, userPreferences.errorColor)
        }

        // Only presence is checked here; the phone format is checked on save, after formatting
        // characters are stripped.
        validator.register(til_phone, arrayListOf(
                ZCRuleRequired(getString(R.string.phone_field_is_required)))){
            val error = it.firstOrNull()
            til_phone.showError(error, userPreferences.errorColor)
        }
        //endregion validation


        piv_profile.setUserData(userData)
        piv_profile.setOnClickListener {  choosePhoto() }

        iv_image_edit.setAssetColor(this.userPreferences.primaryColor)
        iv_image_edit.setOnClickListener{ choosePhoto() }
        btn_save.setOnClickListener {
            // Nothing is saved unless every registered field passes; failing fields have already
            // shown their errors through their callbacks.
            if (validator.validateAllWithCompletion()){
                viewModel.userData?.let {
                    // This strips the characters added by the phone formatter, so the stored value
                    // holds only the raw number.
                    it.phone = et_phone.text.toString().removeSpecialCharacters()
                }
                if (viewModel.userData?.phone.getPhoneNumber(context).isValidPhoneNumber(activity)){
                    viewModel.updateUserData()
                }else{
                    // An invalid number blocks the update, and the error is shown on the phone
                    // field only.
                    til_phone.showError(getString(R.string.phone_field_invalid), userPreferences.errorColor)
                }
            }
        }

        tv_change_email.setOnClickListener { showChangeEmailScreen() }

    }

    private fun showChangeEmailScreen(){
        // Navigation happens only when user data is present; otherwise the tap does nothing.
        viewModel.userData?.let {
            findNavController()
                .navigate(EditUserFragmentDirections.actionEditUserToChangeEmail(it))
        }
    }

    private fun initViewModel() {

        viewModel = ViewModelProviders.of(this, viewModelFactory).get(EditUserViewModel::class.java)

        viewModel.userData = args.userData

        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so
        // the next onViewCreated can register again without duplicates.
        viewModel.state.observe(viewLifecycleOwner, Observer { state ->
            when (state.state) {
                ViewModelStateType.READY -> {
                    showProgress(false)
                }
                ViewModelStateType.IN_PROGRESS -> {
                    showProgress(true)
                }
                ViewModelStateType.FINISHED ->{
                    showProgress(false)
                    showSuccessDialog()
                }
                ViewModelStateType.ERROR->{
                    showProgress(false)
                    toast(state?.message)
                }
            }
        })

    }

    private fun showSuccessDialog(){
        // Both listener callbacks are empty, so confirming or cancelling starts no further action
        // from this fragment.
        showInfoDialog(
                type = AppDialog.AppDialogType.SUCCESS,
                title = R.string.done,
                subtitle = R.string.user_details_updated,
                buttonText = R.string.ok,
                onListener = object : AppDialog.AppDialogListener{
                    override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {}
                    override fun onAppDialogCancel() {}
                }
        )
    }


}
