/*
 * Shows one checkbox per notification type from the stored profile attributes, pre-checks the
 * types the user already has, and saves the checked set through ProfileViewModel. onViewCreated
 * clears the checkbox list and wires up the view model; its state observer toggles the progress
 * indicator, reports errors and, after an update, switches the main tab bar to Welcome. The
 * checkboxes are built only once fetchUserData invokes the callback passed to it. The save button
 * then sends the notification ids stored in each checked box's tag.
 */
package com.priletia.aspen.mobile.ui.main.notifications

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.ui.main.MainActivity
import com.priletia.aspen.mobile.ui.main.profile.ProfileViewModel
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.utils.enums.NavigationTabType
import com.priletia.aspen.mobile.views.NavigationTabBar
import com.priletia.aspen.mobile.views.configurations.CustomButton
import javax.inject.Inject

class NotificationSettingsFragment : BaseFragment() {
    @Inject
    lateinit var userPreferences: UserPreferences
    private lateinit var viewModel: ProfileViewModel

    lateinit var adapter: NotificationAdapter
    /**
     * Holds the generated checkboxes in creation order, so index 0 is the first notification type;
     * both the pre-check step and the save handler read it.
     */
    val checkboxes: ArrayList<CheckBox> = java.util.ArrayList()

    override fun getLayout() = R.layout.fragment_notification_settings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Cleared because the fragment instance can outlive its view; without this, a recreated
        // view would append new boxes after stale ones and shift the indices.
        checkboxes.clear()
        initViewModel()
    }

    private fun setupData() {
        userPreferences.profileAttributes?.notificationTypesAtt?.forEach { type ->
            val checkbox = CheckBox(context)
            val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.bottomMargin = 10
            checkbox.layoutParams = params
            checkbox.text = type.notificationName
            val colorStateList = ColorStateList.valueOf(userPreferences.primaryColor)
            checkbox.buttonTintList = colorStateList
            // The tag carries the notification id that the save handler reads back.
            checkbox.tag = type.notificationId
            checkboxes.add(checkbox)
            view!!.findViewById<LinearLayout>(R.id.checkboxes_container).addView(checkbox)
        }

        // Notification ids 1..3 map to the first three checkboxes in order
        viewModel.userData?.notificationTypes?.forEach {
            when (it.notificationId) {
                1 -> {
                    checkboxes[0].isChecked = true
                }
                2 -> {
                    checkboxes[1].isChecked = true
                }
                3 -> {
                    checkboxes[2].isChecked = true
                }
                else -> {
                }
            }
        }

        view!!.findViewById<CustomButton>(R.id.btn_save).setOnClickListener {
            val userData: ArrayList<Int> = ArrayList()
            checkboxes.forEach {
                if (it.isChecked)
                    // With types whose ids are 1, 2 and 3, checking the first and third boxes
                    // yields userData [1, 3].
                    userData.add(it.tag as Int)
            }
            viewModel.updateNotificationSettings(userData)
        }
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory)[ProfileViewModel::class.java]
        // Drops observers registered with the fragment itself as owner; the new observer is bound
        // to viewLifecycleOwner, so it stops with the view.
        viewModel.state.removeObservers(this)
        viewModel.state.observe(viewLifecycleOwner, Observer { state ->
            when (state?.state) {
                ProfileViewModel.ProfileViewModelStateType.READY -> showProgress(false)
                ProfileViewModel.ProfileViewModelStateType.IN_PROGRESS -> showProgress(true)
                ProfileViewModel.ProfileViewModelStateType.UPDATED -> {
                    (activity as MainActivity).findViewById<NavigationTabBar>(R.id.main_navigation_tab_bar)?.selectItem(NavigationTabType.Welcome)
                    showProgress(false)
                }
                ProfileViewModel.ProfileViewModelStateType.ERROR -> {
                    showProgress(false)
                    toast(state.message)
                }
                else -> {
                }
            }
        })

        viewModel.fetchUserData( Observer {
            setupData()
        })
    }
}
