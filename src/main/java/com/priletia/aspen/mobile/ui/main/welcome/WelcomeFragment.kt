/*
 * Shows the welcome screen: a background image, a logo and a greeting or home notification taken
 * from the current user. onCreate injects the fields before onViewCreated runs setupViews, which
 * reads them. setupViews loads the images, then handles the user data from getCurrentUser through
 * observeOnce to set the door access button, the home tab badge and the message text. Between
 * onStart and onStop, the fragment is registered on the default EventBus, so home notifications
 * pushed as ChannelEvents overwrite the message text and trigger a user refetch.
 */
package com.priletia.aspen.mobile.ui.main.welcome

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import co.proxy.sdk.ProxySDK
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.observeOnce
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.model.Notification
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.socket.ChannelEvent
import com.priletia.aspen.mobile.ui.main.MainActivity
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.utils.ResourceProvider
import com.priletia.aspen.mobile.views.NavigationTabBar
import com.squareup.picasso.Picasso
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_welcome.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class WelcomeFragment : BaseFragment() {
    @Inject
    lateinit var picasso: Picasso

    @Inject
    lateinit var resourceProvider: ResourceProvider

    @Inject
    lateinit var userPreferences: UserPreferences

    @Inject
    lateinit var userRepository: UserRepository

    override fun getLayout(): Int = R.layout.fragment_welcome

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before onViewCreated, because setupViews reads these lateinit
        // fields.
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        view_overlay.setVisibleOrGone(userPreferences.overlayVisible())
        val logo = userPreferences.logo

        picasso.load(userPreferences.welcomeImage).fit().centerCrop().into(welcome_image)
        picasso.load(logo).into(logo_image)

        iv_option.setOnClickListener {
            (activity as MainActivity).openMenu()
        }

        userRepository.getCurrentUser().observeOnce(Observer { data ->
            val doorAccess = userPreferences.isDoorAccess(data?.property?.propertyId, data?.company?.companyId)
            // The button is visible only when the Proxy SDK reports it is initialised and the
            // preferences allow door access for this property and company pair.
            door_access_button.setVisibleOrGone(ProxySDK.getInitStatus() && doorAccess)

            door_access_button.setOnClickListener {
                (activity as MainActivity).showDoorAccess()
            }

            // The synthetic view lookup yields null when the view is gone, so this check skips the
            // UI work if the callback arrives after the view is destroyed.
            if (welcome_message_title != null) {
                (activity as MainActivity).findViewById<NavigationTabBar>(R.id.main_navigation_tab_bar)
                    .setHomeBadge(data.homeNotification != null && data.homeNotification?.message != "/")
                if (data.homeNotification != null && data.homeNotification?.message != "/") {
                    welcome_message_title.text = data.homeNotification?.title
                    welcome_message_content.text = data.homeNotification?.message

                    if (data.homeNotification?.url.isNullOrEmpty().not()) {
                        // The underline is added only when the notification has a URL, so it marks
                        // the text as clickable.
                        welcome_message_content.paintFlags = welcome_message_content.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                        if (data?.homeNotification?.pdfNotification == true) {
                            welcome_message_content.setOnClickListener {
                                // The file id is the URL's last path segment, so ".../files/42"
                                // opens PDF 42.
                                showPdf(data.homeNotification?.url?.substringAfterLast("/")?.toInt())
                            }
                        } else {
                            welcome_message_content.setOnClickListener {
                                data.homeNotification?.let {
                                    it.url?.let { showWebView(it) }
                                }
                            }
                        }
                    }
                } else {
                    welcome_message_title.text = getString(R.string.welcome_title)
                    // Default greeting, filled in with the application name from preferences.
                    welcome_message_content.text = getString(R.string.welcome_subtitle, userPreferences.mobileApplicationName)
                }
            }
        })
        // The progress indicator is hidden right after subscribing, without waiting for the user
        // data.
        showProgress(false)
    }

    private fun showPdf(fileId: Int?) {
        val bundle = Bundle()
        // The file id goes into the bundle only when it is non-null, so a null id navigates
        // without it.
        fileId?.run { bundle.putInt("arg_file_id", fileId) }
        bundle.putString("arg_toolbar_title", getString(R.string.pdf))
        bundle.putBoolean("arg_show_sign_button", false)
        findNavController().navigate(R.id.action_welcome_to_pdfFragment, bundle)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNotificationEvent(newEvent: ChannelEvent) {
        // The payload is re-parsed from its string form and must hold a "data" object, or
        // getJSONObject throws a JSONException.
        val payload = JSONObject(newEvent.payload.toString())
        val notification = Notification.CREATOR.fromJson(payload.getJSONObject("data").toString())
        if (notification != null && notification.isHomeNotification()) {
            // The refetched user is not used here and errors are swallowed, while the text is set
            // at once from the event itself.
            userRepository.fetchUser()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ }, { })
            welcome_message_title.text = notification.title
            welcome_message_content.text = notification.message
        }
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop limits event handling to the time the
        // fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
