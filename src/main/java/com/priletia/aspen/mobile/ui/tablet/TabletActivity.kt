package com.priletia.aspen.mobile.ui.tablet

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import com.priletia.aspen.mobile.App
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.observeOnce
import com.priletia.aspen.mobile.model.AmenityData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.ui.main.MainViewModel
import com.priletia.aspen.mobile.ui.onboarding.OnBoardingActivity
import com.priletia.aspen.mobile.ui.shared.BaseActivity
import com.priletia.aspen.mobile.views.AmenityBookedDialog
import com.priletia.aspen.mobile.views.AppDialog
import com.priletia.aspen.mobile.views.AppToolbar
import com.priletia.aspen.mobile.views.InviteDialog
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_tablet.*

class TabletActivity : BaseActivity(), AppToolbar.AppToolbarListener {

    @Inject
    lateinit var userPreferences: UserPreferences
    @Inject
    lateinit var userRepository: UserRepository

    lateinit var viewModel: MainViewModel

    var preventSetup = false
    var isFromSocket = false

    private var compositeDisposable: CompositeDisposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_tablet)
        // Injection must come before userPreferences is first read below, because reading a
        // lateinit property before it is set throws.
        component.injectInto(this)

        activity_tablet.setBackgroundColor(Color.parseColor(userPreferences.getBackgroundColor()))

        compositeDisposable = CompositeDisposable()

        // The view model must exist before the currentUser callback, which calls it.
        initViewModel()

        // The view is set up only once the current user arrives, after the view model holds that
        // user's data.
        userRepository.getCurrentUser().observeOnce(Observer {
            viewModel.userData = it
            setupView()
        })
    }

    private fun setupView() {
        setupFullscreen()

        tablet_toolbar.listener = this

        // The cast throws if nav_host_fragment is not a NavHostFragment.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController
        val navInflater = navController.navInflater
        // The graph is inflated here so its start destination can be changed before it is
        // attached.
        val navGraphTablet = navInflater.inflate(R.navigation.tablet_navigation)

        setupTabletUser(navController, navGraphTablet)
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, (application as App).component.provideViewModelFactory())
            .get(MainViewModel::class.java)

        viewModel.state.observe(this, Observer { state ->
            when (state?.state) {
                MainViewModel.MainViewModelStateType.IN_PROGRESS -> {
                    showProgress(true)
                }
                // Progress is left as it is, because signOut finishes this activity.
                MainViewModel.MainViewModelStateType.LOGGED_OUT -> {
                    signOut()
                }
                MainViewModel.MainViewModelStateType.ERROR -> {
                    showProgress(false)
                    // Any error clears all three stored deep-link codes.
                    userPreferences.requestAccessDeepLinkCode = null
                    userPreferences.rejectRequestAccessDeepLinkCode = null
                    userPreferences.serviceRequestDeepLinkCode = null

                    state.message?.let { toast(it) }
                }
                else -> {}
            }
        })
    }

    override fun showProgress(show: Boolean) {
        progress.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    override fun signOut() {
        // Clearing this makes the next tablet setup use the graph's default start destination
        // instead of amenity details.
        userPreferences.selectedAmenity = null

        Intent(this, OnBoardingActivity::class.java).apply {
            putExtra("is_sign_out", true)
            // CLEAR_TOP removes any activities above an existing OnBoardingActivity in the task,
            // and finish closes this one.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(this)
        }

        finish()
    }

    override fun showInfoDialog(
        type: AppDialog.AppDialogType,
        title: String?,
        subtitle: String?,
        buttonText: String?,
        cancelText: String?,
        onListener: AppDialog.AppDialogListener?
    ) {
        app_dialog.setData(type, title, subtitle, buttonText, cancelText, onListener)
    }

    override fun showAmenityBookedDialog(
       isCheckedAddAmenityToCalendar: Boolean? ,
       title: String?,
       subtitle: String?,
       onListener: AmenityBookedDialog.AppDialogListener?
    ) {
        amenity_booked_dialog.setData(isCheckedAddAmenityToCalendar, title, subtitle, onListener)
    }

    override fun showInviteDialog(title: String, buttonText: String?, onListener: InviteDialog.InviteDialogListener?) {

    }
    override fun showInfoDialog(
        type: AppDialog.AppDialogType,
        title: Int,
        subtitle: Int,
        buttonText: Int,
        cancelText: Int?,
        onListener: AppDialog.AppDialogListener?,
        amenity: AmenityData?
    ) {
        app_dialog.setData(type, title, subtitle, buttonText, cancelText, onListener, amenity)
    }

    override fun showWebView(url: String, extraButtonUrl: String?, extraButtonIcon: Int?) {
    }

    private fun setupTabletUser(navController: NavController, navGraphTablet: NavGraph) {
        window.apply {
            setBackgroundDrawable(ColorDrawable(Color.parseColor(userPreferences.getBackgroundColor())))
            // The screen stays on while this window is visible.
            addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        tablet_toolbar.setType(AppToolbar.AppToolbarType.Logout)

        val selectedAmenity = userPreferences.selectedAmenity

        var arguments: Bundle? = null

        // Without a selected amenity, the graph keeps its own start destination and receives null
        // arguments.
        if (selectedAmenity != null) {
            arguments = bundleOf("arg_amenity" to selectedAmenity, "arg_is_tablet_user" to true)

            // This must be set before setGraph, since the start destination is read when the graph
            // is attached.
            navGraphTablet.setStartDestination(R.id.nav_tablet_amenity_details)
        }

        navController.setGraph(navGraphTablet, arguments)
    }

    override fun onBackClicked() {
        dismissKeyboard()
        findNavController(R.id.nav_host_fragment).navigateUp()
    }

    override fun onMenuClicked() {
    }

    override fun onDismissPopup() {
    }

    override fun onLogoutClicked() {
        showInfoDialog(
            AppDialog.AppDialogType.LOGOUT,
            R.string.logout,
            R.string.please_verify_password_to_logout,
            R.string.logout,
            R.string.cancel,
            object: AppDialog.AppDialogListener {
                override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {
                    // The password typed in the LOGOUT dialog is forwarded for verification and
                    // may be null.
                    viewModel.logout(password)
                }
                override fun onAppDialogCancel() {
                }
            }
        )
    }

    private fun setupFullscreen() {
        // With sticky immersive mode, a swipe shows the bars only briefly before they hide again.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN

    }

    override fun onDestroy() {
        // When isFromSocket is set, the view model and subscriptions survive this destroy.
        if (!isFromSocket) {
            viewModel.dispose()
            compositeDisposable?.dispose()
        }

        // The flag is reset so that it skips cleanup for only one destroy.
        isFromSocket = false

        super.onDestroy()
    }
}
