/*
 * Onboarding screen where the user picks properties to manage. Each pick is shown as a row in a
 * container and tracked as an id in the view model's propertyIds. Rows come from two paths: the
 * user's existing subscriptions once loadUser() delivers userData, and each property chosen in a
 * ChooseFragment dialog that returns through onActivityResult. Continue asks the view model to
 * subscribe to notifications. When that state reaches FINISHED, or when Skip is tapped, the next
 * screen depends on whether the user holds the OnBoardingSendInvitation permission.
 */
package com.priletia.aspen.mobile.ui.onboarding.setupProfile.selectPropertyToManage

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController

import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.setAssetColor
import com.priletia.aspen.mobile.model.ChooseParam
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.ui.main.choose.ChooseFragment
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.utils.ViewModelStateType
import com.priletia.aspen.mobile.utils.enums.ChooseType
import com.priletia.aspen.mobile.utils.enums.UserPermissionType
import com.priletia.aspen.mobile.views.UserPropertyItemView
import com.priletia.aspen.mobile.views.configurations.CustomButton
import com.priletia.aspen.mobile.views.configurations.CustomTextView

import javax.inject.Inject

class SelectPropertyToManageFragment : BaseFragment() {

    @Inject lateinit var userPreferences: UserPreferences
    @Inject lateinit var userRepository: UserRepository

    private lateinit var viewModel: SelectPropertyToManageViewModel
    private var selectedProperty: ChooseParam? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection runs in onCreate, so the injected fields are set before onViewCreated reads
        // userPreferences.
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model must exist before setupViews attaches listeners that read it.
        initViewModel()

        setupViews()
    }

    override fun onDestroy() {
        super.onDestroy()

        // The view model is scoped to the fragment, not its view, so pending requests are disposed
        // here when the fragment goes away. A configuration change keeps the view model, so a
        // running request is kept for the recreated fragment.
        if (::viewModel.isInitialized && activity?.isChangingConfigurations != true) {
            viewModel.dispose()
        }
    }

    override fun getLayout() = R.layout.fragment_select_property_to_manage

    override fun onBackPressed() = true

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only results carrying the property result code set in showChooseProperty are handled;
        // any other code is ignored.
        if (resultCode == ChooseType.Property.resultCode) {
            selectedProperty = data?.getParcelableExtra("arg_chosen_param")

            when {
                // Ids are compared as Int, matching the propertyId values added from
                // subscriptions. A property already in the list only shows a toast and adds no
                // row.
                viewModel.propertyIds.contains(selectedProperty?.id?.toInt()) -> {
                    toast(getString(R.string.you_have_already_selected_that_property))
                }
                else -> {
                    viewModel.propertyIds.add(selectedProperty?.id?.toInt())

                    val userPropertyItemView = UserPropertyItemView(context)
                    userPropertyItemView.setData(
                        selectedProperty?.name,
                        selectedProperty?.propertyPhotoUrl
                    )

                    // New rows are appended after any rows already built from existing
                    // subscriptions.
                    requireView().findViewById<LinearLayout>(R.id.ll_properties_container)
                        .addView(userPropertyItemView)
                }
            }
        }
    }

    private fun setupViews() {
        requireView().findViewById<CustomButton>(R.id.btn_continue).setOnClickListener {
            // No navigation happens here. It follows once the resulting state reaches FINISHED in
            // the state observer.
            viewModel.subscribeForPropertiesNotifications()
        }

        requireView().findViewById<CustomTextView>(R.id.btn_skip).setOnClickListener {
            // Only true leads to the invite screen. A null user and a missing permission both lead
            // to the setup-complete screen.
            when (viewModel.userData.value?.hasPermission(UserPermissionType.OnBoardingSendInvitation)) {
                true -> {
                    showInviteEmployeesScreen()
                }
                else -> {
                    showSetupCompleteScreen()
                }
            }
        }

        requireView().findViewById<ImageView>(R.id.iv_add).setAssetColor(userPreferences.primaryColor)

        requireView().findViewById<RelativeLayout>(R.id.manage_add_button).setOnClickListener {
            showChooseProperty()
        }
    }

    private fun showChooseProperty() {
        // If there is no fragment manager, the chooser is simply not shown.
        currentFragmentManager?.beginTransaction()?.let { fragmentTransaction ->
            val fragment = ChooseFragment.newInstance(ChooseType.Property)

            // Making this fragment the target with the property result code routes the chosen item
            // back into onActivityResult.
            fragment.setTargetFragment(this, ChooseType.Property.resultCode)

            fragment.show(fragmentTransaction, "ChooseFragment")
        }
    }

    private fun initViewModel() {
        // The view model is scoped to the fragment through the injected factory, so it outlives
        // configuration changes; the check in onDestroy relies on this.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(SelectPropertyToManageViewModel::class.java)

        // The observer is tied to the view lifecycle, so updates stop when the view is destroyed
        // and start again on a new view.
        viewModel.state.observe(viewLifecycleOwner, Observer {
            it?.let {viewModelState ->
                when (viewModelState.state) {
                    ViewModelStateType.READY -> showProgress(false)
                    ViewModelStateType.IN_PROGRESS -> showProgress(true)
                    ViewModelStateType.FINISHED -> {
                        showProgress(false)
                        showProgress(false)

                        // Uses the same permission rule as the Skip button, so both paths reach
                        // the same screen.
                        when (viewModel.userData.value?.hasPermission(UserPermissionType.OnBoardingSendInvitation)) {
                            true -> {
                                showInviteEmployeesScreen()
                            }
                            else -> {
                                showSetupCompleteScreen()
                            }
                        }
                    }
                    // A failed request hides progress and shows the state's message as a toast.
                    ViewModelStateType.ERROR -> {
                        showProgress(false)
                        toast(viewModelState.message)
                    }
                    else -> {}
                }
            }
        })

        viewModel.userData.observe(viewLifecycleOwner, Observer {
            // Only the id is deduplicated. A row is appended for each subscription in every
            // emission of userData.
            it.propertySubscriptions?.forEach { propertySubscription ->
                if (!viewModel.propertyIds.contains(propertySubscription.propertyId)) {
                    viewModel.propertyIds.add(propertySubscription.propertyId)
                }

                val userPropertyItemView = UserPropertyItemView(context)
                userPropertyItemView.setData(
                    propertySubscription.propertyName,
                    propertySubscription.photoUrl
                )

                requireView().findViewById<LinearLayout>(R.id.ll_properties_container)
                    .addView(userPropertyItemView)
            }
        })

        // The user is loaded once, only after both observers are attached.
        if (viewModel.userData.value == null) {
            viewModel.loadUser()
        }
    }

    private fun showInviteEmployeesScreen() {
        // Navigates by the raw action id; the Directions class wraps the same id.
        findNavController().navigate(R.id.action_selectPropertyToManage_to_inviteEmployees)
    }

    private fun showSetupCompleteScreen() {
        findNavController().navigate(R.id.action_selectPropertyToManage_to_finishSetup)
    }
}
