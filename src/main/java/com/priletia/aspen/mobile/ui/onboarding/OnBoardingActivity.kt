/*
 * Hosts the onboarding navigation graph, copies values from incoming deep links into user
 * preferences, and restarts itself when the socket reports a configuration change. onCreate
 * injects dependencies before it reads the background color, installs the onboarding graph into
 * the nav host and then opens the socket. onResume parses the current intent's link every time the
 * activity comes forward, and onNewIntent swaps in the new intent first so that this parse sees
 * it. Dialog requests from shared screens go to dialog views inside this layout, and the app
 * dialog's visibility also decides whether back navigation proceeds. The socket is disconnected on
 * a configuration event or in onDestroy.
 */
package com.priletia.aspen.mobile.ui.onboarding

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.model.AmenityData
import com.priletia.aspen.mobile.model.Property
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.socket.ChannelEvent
import com.priletia.aspen.mobile.socket.EventType
import com.priletia.aspen.mobile.socket.SocketEventManager
import com.priletia.aspen.mobile.socket.Subscriber
import com.priletia.aspen.mobile.socket.echo.EventListener
import com.priletia.aspen.mobile.ui.shared.BaseActivity
import com.priletia.aspen.mobile.views.AmenityBookedDialog
import com.priletia.aspen.mobile.views.AppDialog
import com.priletia.aspen.mobile.views.AppToolbar
import com.priletia.aspen.mobile.views.InviteDialog
import com.priletia.aspen.mobile.views.WebViewFragment
import javax.inject.Inject

class OnBoardingActivity : BaseActivity(), EventListener<ChannelEvent>, AppToolbar.AppToolbarListener {

    private lateinit var navController: NavController

    @Inject lateinit var userPreferences: UserPreferences
    @Inject lateinit var userRepository: UserRepository

    /**
     * Currently selected property.
     */
    var selectedProperty: Property? = null

    /**
     * Socket Connection
     */
    private var socketEventManager: SocketEventManager? = null

    /**
     * Subscriber.
     */
    lateinit var subscriber: Subscriber

    /**
     * An ArrayList for adding multiple Event types.
     */
    private val subscribedEventTypesList = ArrayList<EventType>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        // This must run before the preference read below, because reading the lateinit
        // userPreferences earlier throws UninitializedPropertyAccessException.
        component.injectInto(this)

        val onBoardingActivity: FrameLayout = findViewById(R.id.activity_onboarding)
        // Color.parseColor throws IllegalArgumentException when the stored string is not a color
        // it can parse, such as #RRGGBB.
        onBoardingActivity.setBackgroundColor(Color.parseColor(userPreferences.getBackgroundColor()))

        val host: NavHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment

        navController = host.navController

        val inflater = navController.navInflater
        val graph = inflater.inflate(R.navigation.onboarding)
        // Once the graph is installed, showSetPasswordScreen can navigate to a destination in it
        // by id.
        navController.graph = graph

        setupSocket()
    }

    override fun onResume() {
        super.onResume()
        handleDeepLinks()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The link it brings is read in onResume, which follows.
        setIntent(intent)
        // While a landing link is stored, every new intent jumps to the set-password screen,
        // whatever data that intent carries.
        userPreferences.getLandingDeepLink()?.let {
            showSetPasswordScreen()
        }
    }

    private fun showSetPasswordScreen() {
        // The stored landing link becomes the token argument, and the password argument is empty.
        val bundle = bundleOf("password" to "", "token" to userPreferences.getLandingDeepLink())
        findNavController(R.id.nav_host_container).navigate(R.id.setPasswordFragment, bundle)
    }

    /**
     * Each prefix is checked on its own, so a link that contains several prefixes fills several
     * preferences. Values stay stored until they are overwritten.
     */
    private fun handleDeepLinks() {
        val appLinkData: String? = intent?.dataString
        // request access deep link
        if (!appLinkData.isNullOrEmpty() && appLinkData.contains(getString(R.string.hostname_request_prefix))) {
            // The code is the final path segment. For example, a matching link ending in /abc123
            // stores abc123, and a link ending in a slash stores an empty string.
            userPreferences.requestAccessDeepLinkCode = appLinkData.substringAfterLast("/")
        }
        //  reject request access deep link
        if (!appLinkData.isNullOrEmpty() && appLinkData.contains(getString(R.string.hostname_reject_request_prefix))) {
            userPreferences.rejectRequestAccessDeepLinkCode = appLinkData.substringAfterLast("/")
        }

        //  service request deep link
        if (!appLinkData.isNullOrEmpty() && appLinkData.contains(getString(R.string.hostname_service_request_prefix))) {
            // This keeps everything after the last id=, so a link ending in ?id=42 stores 42. If
            // id= is absent, substringAfterLast returns the whole link.
            userPreferences.serviceRequestDeepLinkCode = appLinkData.substringAfterLast("id=")
        }

        // The expected segment is built from the stored application name, so what matches depends
        // on that preference.
        if (!appLinkData.isNullOrEmpty() && appLinkData.contains("/${userPreferences.applicationName}-gym-waiver/")) {
            // Nothing is stored when the last path segment is not a number, including when the
            // link ends in a slash and the segment is empty.
            appLinkData.substringAfterLast("/").toIntOrNull()?.let {
                userPreferences.bookingWaiverDeepLinkId = it
            }
        }
    }

    override fun showProgress(show: Boolean) {
        val progressView: View = findViewById(R.id.progress)
        // INVISIBLE keeps the view's layout space, so surrounding views do not shift when progress
        // toggles.
        progressView.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    override fun onMenuClicked() {
    }

    override fun showWebView(url: String, extraButtonUrl: String?, extraButtonIcon: Int?) {
        WebViewFragment.newInstance(url, extraButtonUrl, extraButtonIcon).show(supportFragmentManager, "WebViewFragment")
    }

    /**
     * Back navigation is blocked while the app dialog is shown.
     */
    override fun onBackPressed() {
        val appDialog: AppDialog = findViewById(R.id.app_dialog)
        if (appDialog.visibility == View.VISIBLE) {
            return
        }
        super.onBackPressed()
    }

    override fun showInfoDialog(
        type: AppDialog.AppDialogType,
        title: String?,
        subtitle: String?,
        buttonText: String?,
        cancelText: String?,
        onListener: AppDialog.AppDialogListener?
    ) {
        val appDialog: AppDialog = findViewById(R.id.app_dialog)
        // Both showInfoDialog overloads pass their data to the same layout view, whose visibility
        // onBackPressed checks.
        appDialog.setData(type, title, subtitle, buttonText, cancelText, onListener)
    }

    override fun signOut() {
        // Stored data is cleared before the relaunch, so the new instance starts without it.
        userPreferences.removeAllData()
        val intent = Intent(this, OnBoardingActivity::class.java)
        intent.putExtra("is_sign_out", true)
        // CLEAR_TOP clears activities above an existing OnBoardingActivity in the task, and finish
        // then removes the current instance.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    override fun onDismissPopup() {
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
        val appDialog: AppDialog = findViewById(R.id.app_dialog)
        appDialog.setData(type, title, subtitle, buttonText, cancelText, onListener, amenity)
    }

    override fun showAmenityBookedDialog(
        isCheckedAddAmenityToCalendar: Boolean?,
        title: String?,
        subtitle: String?,
        onListener: AmenityBookedDialog.AppDialogListener?
    ) {
        val amenityBookedDialog: AmenityBookedDialog = findViewById(R.id.amenity_booked_dialog)
        amenityBookedDialog.setData(isCheckedAddAmenityToCalendar, title, subtitle, onListener)
    }

    override fun showInviteDialog(
        title: String,
        buttonText: String,
        onListener: InviteDialog.InviteDialogListener?
    ) {
    }

    /**
     * Initialise the Socket Connection
     * and subscribe to the configuration change event.
     */
    fun setupSocket() {
        // Handler() binds to the calling thread's looper, which is the main thread here because
        // setupSocket is called from onCreate.
        socketEventManager = SocketEventManager.initializeSocketEventManager("https://service.company.example",
            "Bearer", 0, Handler())

        // Add all the event types to a List of  subscribedEvent.
        subscribedEventTypesList.add(EventType.ConfigurationChanged)

        // This activity is the listener, so matching events arrive in onNewEvent.
        subscriber = Subscriber(this, "0")

        // The subscription covers every type collected in subscribedEventTypesList.
        socketEventManager?.subscribe(subscribedEventTypesList, subscriber)
    }

    /**
     * The function invoked when a new socket event received.
     */
    override fun onNewEvent(newEvent: ChannelEvent) {
        // Only ConfigurationChanged triggers any action, and other event types are ignored.
        when (newEvent.eventType) {
            EventType.ConfigurationChanged -> {
                // The activity relaunches itself with the same intent. The socket is closed first
                // so that the finishing instance holds no connection, and the new instance opens
                // its own in onCreate.
                socketEventManager?.disconnectFromSocket()
                finish()
                // Zero enter and exit animations around the restart make the relaunch appear in
                // place.
                overridePendingTransition(0, 0)
                startActivity(intent)
                overridePendingTransition(0, 0)
            }
            else -> {}
        }
    }

    /**
     * Disconnect from the Socket Connection when Activity is destroyed.
     */
    override fun onDestroy() {
        socketEventManager?.disconnectFromSocket()
        super.onDestroy()
    }

    override fun onBackClicked() {
        // The toolbar back button takes the same path as system back, so the open-dialog block
        // applies to it too.
        onBackPressed()
    }

    override fun onLogoutClicked() {
    }
}
