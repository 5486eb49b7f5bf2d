package com.priletia.aspen.mobile.ui.splash

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.model.AmenityData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.ui.onboarding.OnBoardingActivity
import com.priletia.aspen.mobile.ui.shared.BaseActivity
import com.priletia.aspen.mobile.utils.ViewModelStateType
import com.priletia.aspen.mobile.views.AmenityBookedDialog
import com.priletia.aspen.mobile.views.AppDialog
import com.priletia.aspen.mobile.views.InviteDialog
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.activity_splash.*
import rs.garvetor.chat.ChatSdk
import javax.inject.Inject

/**
 * The launcher: shows the logo while the server configuration (colours, logo, labels, flags) is
 * loaded into UserPreferences, then hands over to OnBoardingActivity. A failed load goes on with
 * the configuration stored last time.
 */
class SplashActivity : BaseActivity() {

    @Inject
    lateinit var picasso: Picasso
    @Inject
    lateinit var userPreferences: UserPreferences
    @Inject
    lateinit var userRepository: UserRepository
    @Inject
    lateinit var chatSdk: ChatSdk

    private lateinit var viewModel: SplashViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.injectInto(this)
        setContentView(R.layout.activity_splash)

        userPreferences.logo?.let { picasso.load(it).into(iv_splash_logo) }
        userPreferences.mobileApplicationName?.let { tv_splash_name.text = it }

        viewModel = getViewModel()
        viewModel.state.observe(this, Observer { state ->
            when (state?.state) {
                ViewModelStateType.IN_PROGRESS -> showProgress(true)
                ViewModelStateType.FINISHED -> showOnBoarding()
                ViewModelStateType.ERROR -> {
                    state.message?.let { toast(it) }
                    showOnBoarding()
                }
                else -> showProgress(false)
            }
        })
        viewModel.getConfigurations()
    }

    private fun showOnBoarding() {
        showProgress(false)
        startActivity(Intent(this, OnBoardingActivity::class.java))
        finish()
    }

    override fun showProgress(show: Boolean) {
        splash_progress.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    // The splash shows no dialogs or pages and has no session to end.
    override fun signOut() {}

    override fun showInfoDialog(type: AppDialog.AppDialogType, title: Int, subtitle: Int, buttonText: Int, cancelText: Int?,
                                onListener: AppDialog.AppDialogListener?, amenity: AmenityData?) {}

    override fun showInfoDialog(type: AppDialog.AppDialogType, title: String?, subtitle: String?, buttonText: String?,
                                cancelText: String?, onListener: AppDialog.AppDialogListener?) {}

    override fun showAmenityBookedDialog(isCheckedAddAmenityToCalendar: Boolean?, title: String?, subtitle: String?,
                                         onListener: AmenityBookedDialog.AppDialogListener?) {}

    override fun showInviteDialog(title: String, buttonText: String?, onListener: InviteDialog.InviteDialogListener?) {}

    override fun showWebView(url: String, extraButtonUrl: String?, extraButtonIcon: Int?) {}
}
