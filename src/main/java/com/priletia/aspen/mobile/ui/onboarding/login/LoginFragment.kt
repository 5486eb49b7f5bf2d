/*
 * Runs the login screen. On view creation it reads any Firebase dynamic link from the launching
 * intent. A link with a "token" query parameter goes straight to set-password; otherwise the view
 * model, the field validators and the button handlers are set up. Login results arrive through the
 * view model's state LiveData, while onResume checks stored authentication and reloads the user
 * and profile attributes through the repository. Every path routes on the user's onBoarding flags:
 * setPassword 0 leads to set-password, profileData 0 to enter-details, and both 1 to MainActivity
 * or TabletActivity. Rx subscriptions share one CompositeDisposable, and both it and the validator
 * registrations are cleared in onDestroyView.
 */
package com.priletia.aspen.mobile.ui.onboarding.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.priletia.aspen.mobile.BuildConfig
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.databinding.FragmentLoginBinding
import com.priletia.aspen.mobile.extensions.observeOnce
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.extensions.showError
import com.priletia.aspen.mobile.library.input_validator.ZCValidator
import com.priletia.aspen.mobile.library.input_validator.ZCValidatorImpl
import com.priletia.aspen.mobile.library.input_validator.concrete_rules.ZCRuleEmail
import com.priletia.aspen.mobile.library.input_validator.concrete_rules.ZCRuleRequired
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.services.NfcHandlerService
import com.priletia.aspen.mobile.ui.main.MainActivity
import com.priletia.aspen.mobile.ui.shared.BaseActivity
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.ui.tablet.TabletActivity
import com.priletia.aspen.mobile.utils.NfcData
import com.priletia.aspen.mobile.utils.ViewModelStateType
import com.priletia.aspen.mobile.utils.enums.RoleType
import com.priletia.aspen.mobile.views.configurations.CustomButton
import com.priletia.aspen.mobile.views.configurations.CustomTextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import com.squareup.picasso.Picasso
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Suppresses shadowing warnings, such as the local and lambda variables named activity in the NFC
 * helpers that hide the fragment's activity property.
 */
@Suppress("NAME_SHADOWING")
class LoginFragment : BaseFragment() {

    override fun getLayout() = R.layout.fragment_login

    private lateinit var viewModel: LoginViewModel

    @Inject
    lateinit var picasso: Picasso

    @Inject
    lateinit var userPreferences: UserPreferences

    @Inject
    lateinit var userRepository: UserRepository

    /**
     * Holds the link from the latest successful dynamic-link lookup and is reset to null before
     * each result is read.
     */
    private var dynamicDeepLink: Uri? = null

    /**
     * Registrations are added in setupView and removed in onDestroyView, so each view instance
     * registers its two fields once.
     */
    private var validator: ZCValidator<TextInputLayout> = ZCValidatorImpl()

    /**
     * Cleared rather than disposed in onDestroyView, so the same container keeps accepting
     * subscriptions if the view is recreated.
     */
    private val compositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must happen here, before onViewCreated and onResume use picasso,
        // userPreferences and userRepository.
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When an intent exists, form setup waits for the asynchronous dynamic-link callback. That
        // callback is tied to the activity, not the view, so it can arrive after the view is
        // destroyed, which is why it checks getView() first.
        if (activity?.intent != null) {
            FirebaseAnalytics.getInstance(requireContext())

            Firebase.dynamicLinks.getDynamicLink(activity?.intent!!)
                .addOnSuccessListener(requireActivity()) { pendingDynamicLinkData ->
                    if (getView() == null) return@addOnSuccessListener
                    dynamicDeepLink = null
                    if (pendingDynamicLinkData != null) {
                        dynamicDeepLink = pendingDynamicLinkData.link
                    }

                    Log.d("DeepLink", "getDynamicLink:onSuccess$dynamicDeepLink")

                    // For a link such as ...?token=abc the token is "abc" and the form is never
                    // built. viewModel then stays uninitialized, which is why onDestroyView checks
                    // isInitialized.
                    val token = dynamicDeepLink?.getQueryParameter("token")
                    if (token != null) {
                        showSetPasswordScreen(token)
                    } else {
                        initViewModel()
                        setupView()
                    }
                }
                .addOnFailureListener(requireActivity()) { e ->
                    Log.w("DeepLink", "getDynamicLink:onFailure", e)
                    // A failed lookup falls back to the normal login form.
                    if (getView() != null) {
                        initViewModel()
                        setupView()
                    }
                }
        } else {
            initViewModel()
            setupView()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing drops any repository results still pending, so their callbacks cannot navigate
        // from a destroyed view.
        compositeDisposable.clear()
        validator.unregisterAll()
        if (::viewModel.isInitialized)
            viewModel.dispose()
    }

    private fun setupView() {
        // Called without a user, so a successful fetch only loads the attributes and never
        // navigates.
        if (userPreferences.profileAttributes == null)
            fetchProfileAttributes()

        picasso.load(userPreferences.logoBlack).into(requireView().findViewById<ImageView>(R.id.logo_image))
        requireView().findViewById<CustomTextView>(R.id.welcome_text).text = getString(R.string.welcome_message, userPreferences.mobileApplicationName)
        checkUser()
        // The binding exposes the view model's loginData to the layout, which presumably fills the
        // email and password fields.
        if (view != null) {
            val viewBinding = FragmentLoginBinding.bind(view!!)

            viewBinding.loginData = viewModel.loginData
        }

        // Email needs two rules: required and a valid format. The callback shows only the first
        // entry of the result array, in the stored error colour.
        validator.register(
            requireView().findViewById(R.id.til_email), arrayListOf(
                ZCRuleRequired(getString(R.string.email_field_is_required)),
                ZCRuleEmail(getString(R.string.email_field_is_invalid))
            )
        ) { resultArray ->
            requireView().findViewById<TextInputLayout>(R.id.til_email).showError(resultArray.firstOrNull(), userPreferences.errorColor)
        }

        validator.register(
            requireView().findViewById(R.id.til_password), arrayListOf(
                ZCRuleRequired(getString(R.string.password_field_is_required))
            )
        ) { resultArray ->
            requireView().findViewById<TextInputLayout>(R.id.til_password).showError(resultArray.firstOrNull(), userPreferences.errorColor)
        }

        requireView().findViewById<CustomButton>(R.id.btn_login).setOnClickListener { login() }

        requireView().findViewById<CustomTextView>(R.id.tv_forgot).setOnClickListener { showForgotPasswordScreen() }

        requireView().findViewById<CustomButton>(R.id.btn_view_properties).setOnClickListener { showBrowsePropertiesScreen() }

        requireView().findViewById<CustomButton>(R.id.btn_request_access).setOnClickListener { showRequestAccessScreen() }

        requireView().findViewById<CustomTextView>(R.id.tv_privacy).setOnClickListener { showWebView("https://service.example/privacy-policy") }
    }

    /**
     * Tints the progress overlay. Then, only when authentication is stored, it reads the current
     * user once and routes it by its onBoarding flags.
     */
    private fun checkUser() {
        context?.let {
            requireView().findViewById<LinearLayout>(R.id.login_progress)
                .setBackgroundColor(it.getColor(R.color.extra_light_text))
        }

        if (userPreferences.authentication != null)
            userRepository.getCurrentUser().observeOnce(Observer { user ->
                if (user != null) {

                    // Flags are checked in order, so setPassword 0 wins even when profileData is
                    // also 0. A null onBoarding matches no branch and leaves the screen as it is.
                    if (user.onBoarding?.setPassword == 0)
                        showSetPasswordScreen()

                    else if (user.onBoarding?.profileData == 0)
                        showEnterDetailsScreen()

                    else {
                        if (user.onBoarding?.setPassword == 1 && user.onBoarding?.profileData == 1)
                            showMainScreen(user.role?.value == RoleType.TabletUser.value)
                    }
                }
            })
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders
            .of(this, viewModelFactory)
            .get(LoginViewModel::class.java)

        // Maps view-model states to UI: progress on with the keyboard hidden while working,
        // progress off when ready, finished or failed.
        viewModel.state.observe(viewLifecycleOwner, Observer { state ->
            state?.state?.let {
                when (it) {
                    ViewModelStateType.READY -> {
                        showProgress(false)
                    }
                    ViewModelStateType.IN_PROGRESS -> {
                        showProgress(true)
                        hideKeyboard()
                    }
                    ViewModelStateType.FINISHED -> {
                        showProgress(false)
                        val user = viewModel.user
                        // The progress overlay is hidden before leaving for set-password or
                        // enter-details. Any other flag mix, such as setPassword 1 with
                        // profileData null, ends in the account_error toast.
                        if (user?.onBoarding?.setPassword == 0) {
                            showSetPasswordScreen()
                            requireView().findViewById<LinearLayout>(R.id.login_progress)
                                .setVisibleOrGone(false)
                        } else if (user?.onBoarding?.profileData == 0) {
                            showEnterDetailsScreen()
                            requireView().findViewById<LinearLayout>(R.id.login_progress)
                                .setVisibleOrGone(false)
                        } else if (user?.onBoarding?.setPassword == 1 && user.onBoarding?.profileData == 1)
                            showMainScreen(user.role?.value == RoleType.TabletUser.value)
                         else
                            toast(getString(R.string.account_error))
                    }
                    ViewModelStateType.ERROR -> {
                        showProgress(false)
                        toast(state.message)
                    }
                }
            }
        })
    }

    /**
     * The build flavor must match the user's role. The "tablet" flavor rejects non-tablet users
     * and every other flavor rejects tablet users. A rejection hides the overlay and stays on this
     * screen.
     */
    private fun showMainScreen(isTablet: Boolean = false) {
        if (BuildConfig.FLAVOR == "tablet" && !isTablet) {
            toast("This app is only for tablet users")
            requireView().findViewById<LinearLayout>(R.id.login_progress).visibility = View.GONE
            return
        } else if (BuildConfig.FLAVOR != "tablet" && isTablet) {
            toast("This app is not for tablet users")
            requireView().findViewById<LinearLayout>(R.id.login_progress).visibility = View.GONE
            return
        }
        val intent = if (isTablet) Intent(context, TabletActivity::class.java) else Intent(context, MainActivity::class.java)
        // The hosting activity is finished before the target activity is started, so back does not
        // return to login.
        activity?.finish()

        startActivity(intent)
    }

    private fun showForgotPasswordScreen() {
        // Navigation is allowed only while login is the current destination, so a repeated trigger
        // (double tap, or checkUser and checkAuth both routing) does not fire the action twice.
        if (findNavController().currentDestination?.id == R.id.loginFragment)
            findNavController().navigate(R.id.action_login_to_forgotPassword)
    }

    private fun showBrowsePropertiesScreen() {
        if (findNavController().currentDestination?.id == R.id.loginFragment)
            findNavController().navigate(R.id.action_login_to_browseProperty)
    }

    private fun showSetPasswordScreen(token: String? = null) {
        if (findNavController().currentDestination?.id == R.id.loginFragment) {
            // Passes the password typed so far and the optional dynamic-link token; both come from
            // this screen.
            val action = LoginFragmentDirections.actionLoginToSetPassword(requireView().findViewById<TextInputEditText>(R.id.et_password).text.toString(), token)
            findNavController().navigate(action)
        }
    }

    private fun showEnterDetailsScreen() {
        if (findNavController().currentDestination?.id == R.id.loginFragment)
            findNavController().navigate(R.id.action_login_to_enterDetails)
    }

    private fun showRequestAccessScreen() {
        if (findNavController().currentDestination?.id == R.id.loginFragment)
            findNavController().navigate(R.id.action_login_to_requestAccess)
    }

    private fun login() {
        // Validates every registered field, which runs the error callbacks, and calls the view
        // model only if all fields pass.
        if (validator.validateAllWithCompletion())
            viewModel.login()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so returning to this screen re-checks stored
        // authentication.
        checkAuth()
    }

    //check user auth, redirect if already logged in
    private fun checkAuth() {
        // Without stored authentication the screen stays on the form: it hides the progress
        // overlay and shows any NFC login message.
        if (userPreferences.authentication != null)
            getProfile()
        else {
            tryToastNfcLoginMessage()
            requireView().findViewById<LinearLayout>(R.id.login_progress).setVisibleOrGone(false)
        }
    }

    /**
     * Works only when hosted by a BaseActivity holding NFC data. The toast appears only if
     * NfcData.parse yields a login message resource.
     */
    private fun tryToastNfcLoginMessage() {
        (activity as BaseActivity?)?.let { activity ->
            val nfcDataString = activity.nfcDataString ?: return
            val nfcData = NfcData.parse(nfcDataString)
            nfcData?.loginMessageRes?.let {
                toast(it)
            }
        }
    }

    // get user object from repository
    private fun getProfile() {
        // Fetches the user afresh and routes it by the same onBoarding rules as checkUser. A fully
        // onboarded user reaches the main screen only after the profile attributes load.
        compositeDisposable.add(userRepository.fetchUser().subscribe({ user ->
            run {
                if (user.onBoarding?.setPassword == 0)
                    showSetPasswordScreen()
                else if (user.onBoarding?.profileData == 0)
                    showEnterDetailsScreen()
                else {
                    // Any other combination, for example a null onBoarding, only shows the NFC
                    // login message.
                    if (user.onBoarding?.setPassword == 1 && user.onBoarding?.profileData == 1)
                        fetchProfileAttributes(user)
                    else
                        tryToastNfcLoginMessage()
                }
            }
        }, { error ->
            run {
                // Any fetch error wipes all stored user data, so the next checkAuth treats the
                // user as logged out.
                userPreferences.removeAllData()
                tryToastNfcLoginMessage()
            }
        }))
    }

    //get profile attributes from repository
    private fun fetchProfileAttributes(user: UserData? = null) {
        // The success callback navigates only when a user was passed in; on error, stored data is
        // wiped just as in getProfile.
        compositeDisposable.add(userRepository.getProfileAttributes().subscribe({
            if (user != null) {
                // The NFC service is started before the main screen is launched and the current
                // activity finished.
                tryHandleNfcData()
                showMainScreen(user.role?.value == RoleType.TabletUser.value)
            }
        }, { error ->
            run {
                userPreferences.removeAllData()
                tryToastNfcLoginMessage()
            }
        }))
    }

    /**
     * Starts NfcHandlerService with the pending NFC data only when the host is a BaseActivity
     * holding a non-null string.
     */
    private fun tryHandleNfcData() {
        val activity = activity as BaseActivity?
        val nfcDataString = activity?.nfcDataString
        if (activity != null && nfcDataString != null) {
            val nfcIntent = NfcHandlerService.getStartIntent(activity, nfcDataString)
            getActivity()?.startService(nfcIntent)
        }
    }
}
