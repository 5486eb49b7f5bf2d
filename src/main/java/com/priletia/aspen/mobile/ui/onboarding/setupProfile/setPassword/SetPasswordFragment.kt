/*
 * Collects and checks a new password during onboarding, then hands it to SetPasswordViewModel and
 * moves on to the next onboarding screen. onViewCreated injects dependencies, clears the landing
 * deep link, copies the navigation arguments into the view model and only then builds the view,
 * because setupView reads the token and current password those arguments supply. setupView
 * registers rules with the validator, and the continue button runs validateInputs before calling
 * setPassword. The view model's state LiveData then drives the progress indicator, error toasts
 * and navigation once the password is set.
 */
package com.priletia.aspen.mobile.ui.onboarding.setupProfile.setPassword

import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.databinding.FragmentSetPasswordBinding
import com.priletia.aspen.mobile.extensions.showError
import com.priletia.aspen.mobile.library.input_validator.ZCValidator
import com.priletia.aspen.mobile.library.input_validator.ZCValidatorImpl
import com.priletia.aspen.mobile.library.input_validator.concrete_rules.ZCRuleMinCharacters
import com.priletia.aspen.mobile.library.input_validator.concrete_rules.ZCRuleRequired
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.ui.onboarding.setupProfile.setPassword.SetPasswordViewModel.SetPasswordViewModelStateType
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.utils.MiscUtilities
import com.priletia.aspen.mobile.views.configurations.CustomButton
import com.priletia.aspen.mobile.views.configurations.CustomTextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import javax.inject.Inject

class SetPasswordFragment : BaseFragment() {

    /**
     * Supplies password and token, which initViewModel copies into setPasswordData each time the
     * view is created.
     */
    private val args: SetPasswordFragmentArgs by navArgs()
    private lateinit var viewModel: SetPasswordViewModel
    @Inject
    lateinit var userPreferences: UserPreferences
    /**
     * Holds the rules for each TextInputLayout; setupView registers fields and validateInputs
     * checks them all at once.
     */
    private var validator: ZCValidator<TextInputLayout> = ZCValidatorImpl()

    override fun getLayout(): Int {
        return R.layout.fragment_set_password
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the next line, since userPreferences is lateinit and unset until
        // injection.
        component.injectInto(this)
        userPreferences.setLandingDeepLink(null)
        initViewModel()
        setupView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs on every view destruction, paired with the view model set up again in the next
        // onViewCreated.
        viewModel.dispose()
    }

    private fun setupView() {
        view?.run {
            // Exposes setPasswordData to the layout's data binding.
            FragmentSetPasswordBinding.bind(this).run {
                setPasswordData = viewModel.setPasswordData
            }
        }

        val token = viewModel.setPasswordData.token
        // With a token, the current password field is hidden and never registered, so validation
        // covers only the new and confirm fields; without one it is required and the back link
        // signs the user out.
        if (token != null) {
            requireView().run {
                findViewById<TextInputLayout>(R.id.til_current_password).visibility = View.GONE
                findViewById<CustomTextView>(R.id.tv_back_to_login).visibility = View.GONE
            }
        } else {
            requireView().run {
                findViewById<CustomTextView>(R.id.tv_back_to_login).setOnClickListener {
                    signOut()
                }
                // Each field gets required then minimum-length rules; the callback shows the first
                // message in the failure list, or passes null when that list is empty.
                validator.register(
                    findViewById(R.id.til_current_password),
                    arrayListOf(
                        ZCRuleRequired(getString(R.string.current_password_field_is_required)),
                        ZCRuleMinCharacters(MiscUtilities.PASSWORD_MIN_CHARACTERS, getString(R.string.min_password_characters, MiscUtilities.PASSWORD_MIN_CHARACTERS))
                    )
                ) {
                    findViewById<TextInputLayout>(R.id.til_current_password).showError(
                        it.firstOrNull(),
                        userPreferences.errorColor
                    )
                }
            }
        }

        requireView().run {
            validator.register(
                findViewById(R.id.til_new_password),
                arrayListOf(
                    ZCRuleRequired(getString(R.string.new_password_field_is_required)),
                    ZCRuleMinCharacters(MiscUtilities.PASSWORD_MIN_CHARACTERS, getString(R.string.min_password_characters, MiscUtilities.PASSWORD_MIN_CHARACTERS))
                )
            ) {
                findViewById<TextInputLayout>(R.id.til_new_password).showError(
                    it.firstOrNull(),
                    userPreferences.errorColor
                )
            }

            validator.register(
                findViewById(R.id.til_confirm_password),
                arrayListOf(
                    ZCRuleRequired(getString(R.string.confirm_password_field_is_required)),
                    ZCRuleMinCharacters(MiscUtilities.PASSWORD_MIN_CHARACTERS, getString(R.string.min_password_characters, MiscUtilities.PASSWORD_MIN_CHARACTERS))
                )
            ) {
                findViewById<TextInputLayout>(R.id.til_confirm_password).showError(
                    it.firstOrNull(),
                    userPreferences.errorColor
                )
            }

            findViewById<CustomTextView>(R.id.tv_terms).setOnClickListener {
                showWebView("https://www.company.example/privacy-policy")
            }
            findViewById<CustomButton>(R.id.btn_continue).setOnClickListener {
                // setPassword is reached only when fields pass, the two entries match and the
                // terms box is checked.
                if (validateInputs()) {
                    viewModel.setPassword()
                }
            }
        }

        // A current password handed in from the previous screen is shown read-only
        if (viewModel.setPasswordData.currentPassword?.isNotEmpty() == true) {
            // The grey background and disabled editor keep the handed-in password visible but not
            // editable.
            requireView().run {
                findViewById<TextInputLayout>(R.id.til_current_password).background =
                    ColorDrawable(
                        this@SetPasswordFragment.resources.getColor(
                            R.color.app_dirty_white,
                            this@SetPasswordFragment.context?.theme
                        )
                    )
                findViewById<TextInputEditText>(R.id.et_current_password).isEnabled =
                    false
            }
        }
        requireView().findViewById<AppCompatCheckBox>(R.id.terms_check_box).buttonTintList =
            ColorStateList.valueOf(
                userPreferences.primaryColor
            )

    }

    private fun initViewModel() {
        // Scoped to this fragment, so the same view model instance survives configuration changes.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(SetPasswordViewModel::class.java)
        viewModel.setPasswordData.currentPassword = args.password
        viewModel.setPasswordData.token = args.token

        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and are
        // re-observed on recreation.
        viewModel.state.observe(viewLifecycleOwner, Observer {
            when (it?.state) {
                SetPasswordViewModelStateType.READY -> showProgress(false)
                SetPasswordViewModelStateType.IN_PROGRESS -> {
                    showProgress(true)
                    hideKeyboard()
                }
                SetPasswordViewModelStateType.PROFILE_ATTRIBUTE_FETCHED -> showProgress(false)
                SetPasswordViewModelStateType.FINISHED -> {
                    showProgress(false)
                    // Only an exact 0 leads to enter details; if userData or onBoarding is null
                    // the left side is null, null != 0 is true, and the setup complete screen is
                    // shown.
                    if (viewModel.userData?.onBoarding?.profileData != 0) {

                        showSetupCompleteScreen()
                    } else {
                        showEnterDetailsScreen()
                    }
                }
                SetPasswordViewModelStateType.ERROR -> {
                    showProgress(false)
                    toast(it.message)
                }
                else -> {}
            }
        })

        // Attributes are fetched only when none are stored; the PROFILE_ATTRIBUTE_FETCHED state
        // just hides the progress indicator.
        if (userPreferences.profileAttributes == null) {
            viewModel.fetchProfileAttributes()
        }
    }

    private fun showEnterDetailsScreen() {
        // Navigates only while this fragment is the current destination, so a repeated FINISHED
        // emission after leaving does not try an action the new destination lacks.
        if (findNavController().currentDestination?.id == R.id.setPasswordFragment) {
            findNavController().navigate(R.id.action_setPassword_to_enterDetails)
        }
    }

    private fun showSetupCompleteScreen() {
        if (findNavController().currentDestination?.id == R.id.setPasswordFragment) {
            findNavController().navigate(R.id.action_setPassword_to_finishSetup)
        }
    }

    private fun validateInputs(): Boolean {
        // Checks run in order: registered rules, then matching entries, then the terms box, each
        // failure stopping the rest; for example, "abc12345" and "abc12346" both pass the rules
        // but fail the match, so the terms box is never checked.
        if (validator.validateAllWithCompletion()) {
            val confirmPassword: String =
                requireView().findViewById<TextInputLayout>(R.id.til_confirm_password).editText?.text.toString()
            val newPassword =
                requireView().findViewById<TextInputLayout>(R.id.til_new_password).editText?.text.toString()
            // A mismatch marks only the confirm field and falls through to return false.
            if (confirmPassword != newPassword) {
                requireView().findViewById<TextInputLayout>(R.id.til_confirm_password).showError(
                    getString(R.string.confirm_password_incorrect),
                    userPreferences.errorColor
                )
            } else if (requireView().findViewById<AppCompatCheckBox>(R.id.terms_check_box)
                    .isChecked
            ) {
                return true
            } else toast(R.string.terms_not_accepted)
        }
        return false
    }

    override fun onBackPressed(): Boolean = true
}
