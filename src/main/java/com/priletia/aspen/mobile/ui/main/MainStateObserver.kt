/*
 * Turns each state pushed by the main view model into work on MainActivity: it shows or hides
 * progress, updates the badges on the navigation tab bar, opens screens with argument bundles,
 * shows dialogs and restarts or signs out. It holds no state of its own and reads and writes
 * everything through the activity: its viewModel for fetched data, its userPreferences for stored
 * deep-link codes and ids, and its view methods for display. Branches that come from a deep link
 * clear the stored code or id, so each link is handled once.
 */
package com.priletia.aspen.mobile.ui.main

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.getDate
import com.priletia.aspen.mobile.model.AmenityData
import com.priletia.aspen.mobile.ui.main.MainViewModel.MainViewModelStateType
import com.priletia.aspen.mobile.utils.ViewModelState
import com.priletia.aspen.mobile.views.AppDialog
import com.priletia.aspen.mobile.views.NavigationTabBar
import com.priletia.aspen.mobile.views.UpdateDetailsDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Receives nullable ViewModelState wrappers of MainViewModelStateType and routes them to
 * MainActivity, which it keeps as its only field.
 */
internal class MainStateObserver(private val activity: MainActivity) :
    Observer<ViewModelState<MainViewModelStateType>?> {

    /**
     * A null state, or a state type with no branch below, falls into the empty else branch and
     * changes nothing.
     */
    override fun onChanged(state: ViewModelState<MainViewModelStateType>?) {
        when (state?.state) {
            MainViewModelStateType.IN_PROGRESS -> {
                // Only this branch turns progress on; most other branches turn it off first, but
                // UPDATED_UNREAD_COUNT, CONFIGURATION_CHANGED and LOGGED_OUT leave it alone.
                activity.showProgress(true)
            }

            MainViewModelStateType.FINISH -> {
                activity.showProgress(false)
                activity.initChat()
                // The unread count is requested only when the stored preferences say this user has
                // chat, and its result comes back later as UNREAD_MESSAGES_FETCHED.
                if (activity.userPreferences.hasChat(activity.viewModel.userData)) {
                    activity.viewModel.getUnreadCount()
                }
                activity.setupData()
            }

            MainViewModelStateType.SET_MENU -> {
                activity.showProgress(false)
                activity.setupSideMenu()
            }

            MainViewModelStateType.UNREAD_MESSAGES_FETCHED -> {
                activity.showProgress(false)
                // If the fetched total is null, the chat badge keeps whatever value it already
                // had.
                activity.viewModel.unreadMessages?.total?.let {
                    activity.findViewById<NavigationTabBar>(R.id.main_navigation_tab_bar)
                        .setChatBadge(it)
                }
            }

            MainViewModelStateType.REQUEST_ACCEPTED -> {
                activity.showProgress(false)
                // Both request-access codes are cleared on accept, and also on reject and on
                // ERROR, so either outcome consumes the pending link.
                activity.userPreferences.requestAccessDeepLinkCode = null
                activity.userPreferences.rejectRequestAccessDeepLinkCode = null
                activity.showInfoDialog(
                    AppDialog.AppDialogType.SUCCESS,
                    activity.getString(R.string.request_approved),
                    activity.getString(
                        R.string.request_approved_subtitle,
                        activity.userPreferences.mobileApplicationName
                    ),
                    activity.getString(R.string.ok),
                    null,
                    object : AppDialog.AppDialogListener {
                        override fun onAppDialogConfirm(
                            commentMessage: String?,
                            extendedDelayDate: String?,
                            password: String?
                        ) {
                        }

                        override fun onAppDialogCancel() {}
                    })
            }

            MainViewModelStateType.REQUEST_REJECTED -> {
                activity.showProgress(false)
                activity.userPreferences.requestAccessDeepLinkCode = null
                activity.userPreferences.rejectRequestAccessDeepLinkCode = null
                // Uses the same SUCCESS dialog type and cleanup as the accepted case, with only
                // the title and subtitle strings changed.
                activity.showInfoDialog(
                    AppDialog.AppDialogType.SUCCESS,
                    activity.getString(R.string.request_rejected),
                    activity.getString(
                        R.string.request_rejected_subtitle,
                        activity.userPreferences.mobileApplicationName
                    ),
                    activity.getString(R.string.ok),
                    null,
                    object : AppDialog.AppDialogListener {
                        override fun onAppDialogConfirm(
                            commentMessage: String?,
                            extendedDelayDate: String?,
                            password: String?
                        ) {
                        }

                        override fun onAppDialogCancel() {}
                    })
            }

            MainViewModelStateType.PREDEFINED_SERVICE_REQUEST_FETCHED -> {
                activity.showProgress(false)

                // The service-request code is cleared before navigating, and the predefined
                // request from the view model is passed under the "predefine_service_request" key.
                activity.userPreferences.serviceRequestDeepLinkCode = null

                val bundle = Bundle()
                bundle.putParcelable(
                    "predefine_service_request",
                    activity.viewModel.predefinedServiceRequest
                )
                activity.showScreen(
                    R.id.serviceRequestCreateFragment,
                    bundle
                )
            }

            MainViewModelStateType.UPDATED_UNREAD_COUNT -> {
                activity.findViewById<NavigationTabBar>(R.id.main_navigation_tab_bar)
                    .setNotificationBadge(activity.viewModel.unreadNotificationCount ?: 0)

                // The home badge is set, and the user refetched, only when there is a home
                // notification whose message is not exactly "/".
                if (activity.viewModel.homeNotification != null && activity.viewModel.homeNotification?.message != "/") {
                    // The fetch runs on the io scheduler with its result observed on the main
                    // thread, and both subscribe callbacks are empty.
                    activity.userRepository.fetchUser()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ }, { })
                    activity.findViewById<NavigationTabBar>(R.id.main_navigation_tab_bar)
                        .setHomeBadge(true)
                }
            }

            MainViewModelStateType.USER_ADDED_TO_GLOBAL_GROUP_REFRESHED -> {
                activity.showProgress(false)

                // The check uses != true, so a null flag counts as not added: null or false, with
                // a company not in the exemptions array, opens the vaccinate dialog; true, or an
                // exempt company, goes on to the location notice check.
                if (activity.viewModel.userAddedToGlobalGroup != true && !activity.userPreferences.isCompanyInExemptionsArray(
                        activity.viewModel.userData?.company?.companyId
                    )
                ) {
                    activity.showVaccinateDialog()
                } else {
                    activity.checkLocationNoticeShow()
                }
            }

            MainViewModelStateType.CONFIGURATION_CHANGED -> {
                // Restart the activity without transition animations
                activity.isFromSocket = true
                // The socket is disconnected and isFromSocket set before finish(), so both happen
                // before the activity is torn down and relaunched with its own intent.
                activity.viewModel.socketEventManager?.disconnectFromSocket()
                activity.finish()
                // Passing 0, 0 after finish() and again after startActivity() turns off the exit
                // and the enter animations, so the restart looks like a refresh.
                activity.overridePendingTransition(0, 0)
                activity.startActivity(activity.intent)
                activity.overridePendingTransition(0, 0)
            }

            MainViewModelStateType.LOGGED_OUT -> {
                activity.signOut()
            }

            MainViewModelStateType.CHECK_DEEP_LINK_TOKEN -> {
                activity.showProgress(false)

                val bundle = Bundle()
                // The stored waiver booking id is read into the bundle before it is reset to 0
                // below; reversing these steps would always pass 0.
                bundle.putInt(
                    "arg_booking_id",
                    activity.userPreferences.bookingWaiverDeepLinkId
                )
                activity.userPreferences.bookingWaiverDeepLinkId = 0

                // The amenity id is added only when the view model has one; the reminder flag is
                // always set to true.
                activity.viewModel.amenityIdForSingWaiver?.let { id ->
                    bundle.putInt("arg_amenity_id", id)
                }
                bundle.putBoolean(
                    "arg_is_gym_waiver_reminder",
                    true
                )
                activity.showScreen(
                    R.id.nav_pdf_waiver_fragment,
                    bundle
                )
            }

            MainViewModelStateType.CHECK_DEEP_LINK_TOKEN_ERROR -> {
                activity.showProgress(false)

                // On error the stored booking id is still reset to 0 so the expired link is not
                // used again.
                activity.userPreferences.bookingWaiverDeepLinkId = 0
                activity.showInfoDialog(
                    AppDialog.AppDialogType.INFO,
                    R.string.waiver_has_expired_title,
                    R.string.waiver_has_expired_subtitle,
                    R.string.ok,
                    null,
                    object : AppDialog.AppDialogListener {
                        override fun onAppDialogConfirm(
                            commentMessage: String?,
                            extendedDelayDate: String?,
                            password: String?
                        ) {
                        }

                        override fun onAppDialogCancel() {}
                    }
                )
            }

            MainViewModelStateType.CHECK_WAIVER -> {
                activity.showProgress(false)

                // When checkWaiver returns true the user gets a dialog whose confirm opens the
                // amenities club screen; otherwise the bookings are scanned for a waiver that
                // matches.
                if (activity.userPreferences.checkWaiver(activity.viewModel.userData)) {
                    activity.showInfoDialog(
                        AppDialog.AppDialogType.CONFIRM,
                        activity.getString(R.string.waivers),
                        activity.getString(R.string.no_main_waiver_subtitle),
                        activity.getString(R.string.ok),
                        null,
                        object : AppDialog.AppDialogListener {
                            override fun onAppDialogConfirm(
                                commentMessage: String?,
                                extendedDelayDate: String?,
                                password: String?
                            ) {

                                activity.showScreen(R.id.nav_amenities_club)
                            }

                            override fun onAppDialogCancel() {}
                        })
                } else {

                    // bookingId and amenityData are overwritten on each match, so the last match
                    // wins, while the two flags only ever change from false to true.
                    var bookingId: Int? = null
                    var isOnceSignedExist = false
                    var isAlreadySigned = false
                    var amenityData: AmenityData? = null

                    activity.viewModel.waiversForCheck?.let {
                        for (list in it) {
                            val startTimeDate =
                                "${list.booking?.date} ${list.booking?.startTime}".getDate()

                            // Example: with two bookings for the checked amenity, the first in
                            // range with no fileWaiver and the second out of range with one,
                            // bookingId is the first id, isAlreadySigned is true,
                            // isOnceSignedExist is false and amenityData comes from the second.
                            if (list.booking?.amenityId == activity.viewModel.amenityIdForCheck)
                                amenityData = list.booking?.amenity

                            if (startTimeDate != null && list.booking?.amenityId == activity.viewModel.amenityIdForCheck) {
                                if (activity.isWaiverInRange(startTimeDate)) {
                                    bookingId = list.booking?.id
                                    isAlreadySigned = true
                                    // isOnceSignedExist is set only by a booking that also passed
                                    // the amenity and range checks, so a fileWaiver on an
                                    // out-of-range booking does not count.
                                    if (list.fileWaiver != null) {
                                        isOnceSignedExist = true
                                    }
                                }
                            }
                        }
                    }

                    // The dialog is shown even when no waivers were loaded, in which case it gets
                    // false, false, null, null.
                    activity.showCheckWaiverDialog(
                        isOnceSignedExist,
                        isAlreadySigned,
                        bookingId,
                        amenityData
                    )
                }
            }

            MainViewModelStateType.UPDATED_USER_DATA -> {
                activity.showProgress(false)

                // After a successful update the update-details dialog view is hidden by setting it
                // to GONE rather than being removed.
                activity.findViewById<UpdateDetailsDialog>(R.id.update_details_dialog).visibility =
                    View.GONE
            }

            MainViewModelStateType.UPDATED_USER_DATA_ERROR -> {
                activity.showProgress(false)
                // Unlike the other dialogs, this one passes a null listener, and the message text
                // comes straight from the state.
                activity.showInfoDialog(
                    AppDialog.AppDialogType.CONFIRM,
                    activity.getString(R.string.profile_photo),
                    state.message.toString(),
                    activity.getString(
                        R.string.ok
                    ),
                    null,
                    null
                )
            }

            MainViewModelStateType.ERROR -> {
                activity.showProgress(false)
                // A generic error clears all three deep-link codes, so no pending link is retried
                // after any failure.
                activity.userPreferences.requestAccessDeepLinkCode = null
                activity.userPreferences.rejectRequestAccessDeepLinkCode = null
                activity.userPreferences.serviceRequestDeepLinkCode = null
                // A toast is shown only when the state carries a message.
                state.message?.let {
                    activity.toast(it)
                }
            }

            else -> {}
        }
    }
}
