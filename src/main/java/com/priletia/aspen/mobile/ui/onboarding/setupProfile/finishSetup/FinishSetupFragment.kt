/*
 * Shows the last onboarding screen, whose continue button depends on the current user's role. On
 * view creation it injects dependencies, then fetches the user to label and wire the button, then
 * tints the image with the stored primary color, then binds the view model's state. Tenants and
 * tenant contacts go to the tutorial. Other users, and any failed user fetch, trigger a
 * profile-attribute request, and both its finished and error states open the main activity and
 * close the host activity. Back presses are swallowed.
 */
package com.priletia.aspen.mobile.ui.onboarding.setupProfile.finishSetup

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.setAssetColor
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.ui.main.MainActivity
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.utils.ViewModelState
import com.priletia.aspen.mobile.utils.ViewModelStateType
import com.priletia.aspen.mobile.utils.enums.RoleType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_finish_setup.*
import javax.inject.Inject

class FinishSetupFragment : BaseFragment() {

    private lateinit var viewModel: FinishSetupViewModel
    @Inject
    lateinit var userPreferences: UserPreferences
    @Inject
    lateinit var userRepository: UserRepository
    private var userDisposable: Disposable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must come before setupViews, which reads userRepository and userPreferences;
        // reading a lateinit field before injection throws.
        component.injectInto(this)
        setupViews()
        // viewModel is assigned after setupViews, but it is only read inside click listeners,
        // which cannot fire until onViewCreated has returned.
        initViewModel()
    }

    override fun onDestroyView() {
        // Disposing stops a late user callback from touching btn_continue after the view is gone,
        // and nulling drops the stale reference.
        userDisposable?.dispose()
        userDisposable = null
        super.onDestroyView()
    }

    /**
     * Setup views.
     */
    @SuppressLint("CheckResult")
    private fun setupViews() {
        // The answer comes on a network thread; the button is set on the main thread.
        userDisposable = userRepository.fetchUser().observeOn(AndroidSchedulers.mainThread()).subscribe(
            Consumer {
                // Tenants are sent to the tutorial, everyone else goes straight home
                when {
                    // equals on a nullable receiver returns false for a null role, so users
                    // without a role fall through to the home branch.
                    it.role?.value.equals(RoleType.TenantContact.value) || it.role?.value.equals(RoleType.Tenant.value) -> {
                        btn_continue.text = getString(R.string.go_to_tutorials)
                        btn_continue.setOnClickListener {
                            findNavController().navigate(R.id.action_finishSetup_to_tutorial)
                        }
                    }
                    else -> {
                        btn_continue.text = getString(R.string.go_to_home)
                        btn_continue.setOnClickListener {
                            viewModel.fetchProfileAttributes()
                        }
                    }
                }
            },
            Consumer {
                // A failed user fetch is handled like the non-tenant branch, so the user can still
                // reach home.
                btn_continue.text = getString(R.string.go_to_home)
                btn_continue.setOnClickListener {
                    viewModel.fetchProfileAttributes()
                }
            }
        )

        finish_setup_over_image.setAssetColor(color = userPreferences.primaryColor)
    }

    /**
     * Init view model.
     */
    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory)[FinishSetupViewModel::class.java]
        // Observing with viewLifecycleOwner ties delivery to the view, so state changes stop
        // arriving after onDestroyView.
        viewModel.state.observe(viewLifecycleOwner, Observer {
            when (it?.state) {
                ViewModelStateType.READY -> showProgress(false)
                ViewModelStateType.IN_PROGRESS -> showProgress(true)
                ViewModelStateType.FINISHED -> {
                    showProgress(false)
                    showMainScreen()
                }
                // An error also opens the main screen, and the error message carried in the state
                // is not shown here.
                ViewModelStateType.ERROR -> {
                    showProgress(false)
                    showMainScreen()
                }
                else -> {}
            }
        })
    }

    /**
     * Launching main activity.
     */
    private fun showMainScreen() {
        this.startActivity(Intent(context, MainActivity::class.java))
        // Finishing the host activity takes the onboarding screens off the back stack behind
        // MainActivity.
        activity?.finish()
    }

    /**
     * Getting layout resource id.
     * @return id - resource id.
     */
    override fun getLayout(): Int {
        return R.layout.fragment_finish_setup
    }

    /**
     * Receiving back button press event.
     * @return always true - back press is consumed.
     */
    override fun onBackPressed(): Boolean {
        return true
    }
}
