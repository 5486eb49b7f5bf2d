/*
 * Shows one notification, passed as a Parcelable in the fragment arguments under ARG_NOTIFICATION.
 * It fills in the date, type, title and message, optional details, a sender line, and an action
 * button chosen by the notification type. component.injectInto in onCreate supplies userRepository
 * before onViewCreated calls setupUI, which needs it for the sender check. The button opens either
 * service request details through a generated navigation action or the waiver screen with a
 * Bundle. If the arguments or the Parcelable are missing, no view is filled.
 */
package com.priletia.aspen.mobile.ui.main.notifications

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.observeOnce
import com.priletia.aspen.mobile.extensions.serverDateFormatted
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.extensions.toInt
import com.priletia.aspen.mobile.model.Notification
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import kotlinx.android.synthetic.main.fragment_notification_details.*
import javax.inject.Inject

class NotificationDetailsFragment : BaseFragment() {

    @Inject lateinit var userRepository: UserRepository

    companion object {
        /**
         * Key the caller must use when putting the Notification into this fragment's arguments.
         */
        const val ARG_NOTIFICATION = "arg_notification"
    }

    override fun getLayout() = R.layout.fragment_notification_details

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setupUI: reading the lateinit userRepository before injection throws
        // UninitializedPropertyAccessException.
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The synthetic view properties used in setupUI need the created view, so binding happens
        // here rather than in onCreate.
        setupUI()
    }

    private fun setupUI() {
        arguments?.let {
            it.getParcelable<Notification>(ARG_NOTIFICATION)?.let { notification ->

                notification_date.text = getString(R.string.date_time, notification.notificationCreatedAt?.serverDateFormatted(outputFormat = "MMM dd, yyyy"),
                        notification.notificationCreatedAt?.serverDateFormatted(outputFormat = "hh:mm a"))

                notification_type.text = notification.type

                notification_title.text = notification.title

                notification_message.text = notification.message

                // Details show only when non-empty and the type is not the literal "Feedback". For
                // example, a Feedback notification that has details still hides the container.
                if (!notification.details.isNullOrEmpty() && notification.type != "Feedback") {
                    details_container.visibility = View.VISIBLE
                    notification_details_text.text = notification.details
                } else {
                    details_container.visibility = View.GONE
                }

                if (notification.sentBy == null) {
                    ll_sent_by.setVisibleOrGone(false)
                } else {
                    // The sender is compared with the current user from userRepository, and the
                    // views are updated when that user arrives.
                    userRepository.getCurrentUser().observeOnce(Observer<UserData> {
                        if (notification.sentBy?.id == it.id){
                            // For the user's own notification the name view is hidden and the
                            // label alone reads sent-by-you. Otherwise the label keeps its layout
                            // text and the name is filled in.
                            tv_sent_by_name.setVisibleOrGone(false)
                            tv_sent_by.text = getString(R.string.sent_by_you)
                        } else {
                            tv_sent_by_name.text = notification.sentBy?.shortFullName
                        }
                    })
                }

                // Types are matched against string resources, so the server's type text must equal
                // the resource text exactly.
                if (notification.type == getString(R.string.notification_type_service_request)) {
                    btn_notification_details.text = getString(R.string.see_service_request)
                    btn_notification_details.setOnClickListener {
                        // If typeId is null or its toInt() gives null, the elvis return ends the
                        // click and nothing happens.
                        val action = NotificationDetailsFragmentDirections.actionNotificationDetailsFragmentToServiceRequestDetailsFragment(serviceRequestId = notification.typeId?.toInt() ?: return@setOnClickListener)
                        findNavController().navigate(action)
                    }
                } else if (notification.type == getString(R.string.notification_type_gym_waiver_reminder)) {
                    btn_notification_details.text = getString(R.string.sign_waiver)
                    btn_notification_details.setOnClickListener {
                        val bundle = Bundle().apply {
                            // The booking id is put only when the conversion gives a value, but
                            // the waiver-reminder flag is always true.
                            notification.typeId?.toInt()?.let { notificationId ->
                                putInt("arg_notification_booking_id", notificationId)
                            }
                            putBoolean("arg_is_gym_waiver_reminder", true)
                        }
                        findNavController()
                                .navigate(R.id.action_notificationDetailsFragment_to_pgfWaiverFragment, bundle)
                    }
                } else  {
                    // Any other type gets no action button.
                    btn_notification_details.visibility = View.GONE
                }
            }
        }
    }
}
