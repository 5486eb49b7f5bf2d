/*
 * Hosts the signed-in screens. onCreate wires the toolbar, side menu clicks and destination
 * listener, then asks the view model for the user. When that load finishes, setupData builds the
 * tabs and side menu from permissions, starts the socket and picks a single startup action. Most
 * navigation goes through showScreen, which keeps the tab bar in step with the nav host by using
 * the selectingTab flag. Dialogs are views of the layout filled through setData. Photo picking
 * runs from the camera permission to EasyImage, then onActivityResult, and ends in the
 * update-details dialog. EventBus is registered from onCreate until onDestroy.
 */
package com.priletia.aspen.mobile.ui.main

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.CalendarContract
import android.view.View
import android.widget.ArrayAdapter
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.getDate
import com.priletia.aspen.mobile.extensions.observeOnce
import com.priletia.aspen.mobile.model.AmenityData
import com.priletia.aspen.mobile.model.NotificationModel
import com.priletia.aspen.mobile.model.Property
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.ui.onboarding.OnBoardingActivity
import com.priletia.aspen.mobile.ui.shared.BaseActivity
import com.priletia.aspen.mobile.utils.CircleTransformation
import com.priletia.aspen.mobile.utils.ImageUtilities
import com.priletia.aspen.mobile.utils.enums.NavigationTabType
import com.priletia.aspen.mobile.utils.enums.UserPermissionType
import com.priletia.aspen.mobile.utils.events.AddToCalendarEvent
import com.priletia.aspen.mobile.views.AmenityBookedDialog
import com.priletia.aspen.mobile.views.AppDialog
import com.priletia.aspen.mobile.views.AppToolbar
import com.priletia.aspen.mobile.views.CheckWaiverDialog
import com.priletia.aspen.mobile.views.InviteDialog
import com.priletia.aspen.mobile.views.NavigationTabBar
import com.priletia.aspen.mobile.views.UpdateDetailsDialog
import com.priletia.aspen.mobile.views.WebViewFragment
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage
import rs.garvetor.chat.ChatSdk
import java.io.File
import java.util.Date
import javax.inject.Inject

/**
 * The signed-in shell: toolbar, bottom tabs, side menu and the nav host of the main graph. It
 * consumes the deep-link codes OnBoardingActivity stored and the push notification it was opened
 * with, and reacts to MainViewModel through MainStateObserver.
 */
class MainActivity : BaseActivity(), AppToolbar.AppToolbarListener, NavigationTabBar.CustomTabBarListener {

    /**
     * Used to read the current user for the switch-property row and to start the chat SDK.
     */
    @Inject
    lateinit var userRepository: UserRepository
    @Inject
    lateinit var userPreferences: UserPreferences
    @Inject
    lateinit var picasso: Picasso
    @Inject
    lateinit var chatSdk: ChatSdk

    /**
     * Assigned in onCreate; any use before then throws because the field is lateinit.
     */
    lateinit var viewModel: MainViewModel

    /** Set before a restart caused by a socket event, so onDestroy keeps the view model alive. */
    var isFromSocket = false
    /** Set once the storage permission for a download is granted; the download screen resets it. */
    var canDownload = false
    var selectedPropertyToView: Property? = null

    /**
     * Each entry pairs a shown title with its action. A ListView row position indexes straight
     * into this list, so the adapter must be rebuilt from this same list whenever it changes.
     */
    private val sideMenuItems = ArrayList<Pair<String, () -> Unit>>()
    /**
     * True only while showScreen highlights a tab, so onItemClicked ignores the selection the bar
     * reports back instead of navigating a second time.
     */
    private var selectingTab = false

    /**
     * Looked up on every access, so it only works after setContentView, and it needs
     * nav_host_fragment to be a NavHostFragment.
     */
    private val navController: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run before anything reads the @Inject fields.
        component.injectInto(this)
        setContentView(R.layout.activity_main)

        main_toolbar.listener = this
        main_toolbar.setType(AppToolbar.AppToolbarType.Normal)
        // Tapping the scan overlay hides it; onBackPressed hides it the same way.
        scan_dialog.setOnClickListener { scan_dialog.visibility = View.GONE }
        // The drawer closes first, then the action at the same index runs.
        lv_side_menu.setOnItemClickListener { _, _, position, _ ->
            drawer_layout.closeDrawer(GravityCompat.START)
            sideMenuItems[position].second()
        }
        navController.addOnDestinationChangedListener { _, destination, _ ->
            // Screens set their own toolbar buttons; a new screen starts without them.
            main_toolbar.setRightButton(false, null)
            main_toolbar.setRightSecondButton(false, null)
            main_toolbar.setRightTextButton(false, null)
            // A destination counts as a tab when any NavigationTabType has its fragment id. Tabs
            // get the Normal (menu) toolbar and every other screen gets Back.
            val isTab = NavigationTabType.values().any { it.navFragId == destination.id }
            main_toolbar.setType(if (isTab) AppToolbar.AppToolbarType.Normal else AppToolbar.AppToolbarType.Back)
            // Uses the destination's nav label; the title is null when the destination has none.
            main_toolbar.title = destination.label?.toString()
        }

        viewModel = getViewModel()
        // The observer is attached before fetchUserData, so the load result reaches
        // MainStateObserver, which then calls setupData.
        viewModel.state.observe(this, MainStateObserver(this))
        viewModel.fetchUserData()
        // Needed for onAddToCalendar; onDestroy unregisters it.
        EventBus.getDefault().register(this)
    }

    /** Runs once the stored user is loaded (FINISH). */
    fun setupData() {
        val user = viewModel.userData
        // Welcome is always first and Notifications always last. For example, a user with only
        // ViewDirectory and no chat gets Welcome, Directory, Notifications.
        val tabs = arrayListOf(NavigationTabType.Welcome)
        if (user?.hasPermission(UserPermissionType.ShowServiceRequestTab) == true) tabs.add(NavigationTabType.ServiceRequests)
        // The club tab needs both stored amenities and the ViewAmenities permission.
        if (userPreferences.hasAmenities() && user?.hasPermission(UserPermissionType.ViewAmenities) == true) tabs.add(NavigationTabType.AspenClub)
        if (user?.hasPermission(UserPermissionType.ViewDirectory) == true) tabs.add(NavigationTabType.Directory)
        if (userPreferences.hasChat(user)) {
            // With chat on, ViewPapChat users get the conversation list and everyone else gets the
            // single chat.
            tabs.add(if (user?.hasPermission(UserPermissionType.ViewPapChat) == true) NavigationTabType.Conversations else NavigationTabType.Chat)
        }
        tabs.add(NavigationTabType.Notifications)
        // This activity is passed as the bar's listener, so tab clicks arrive in onItemClicked.
        main_navigation_tab_bar.setup(this, tabs)

        setupSideMenu()
        viewModel.setSideMenu()
        viewModel.setupSocket()

        // The details dialog opens when the photo is missing, or when a required age group or
        // gender is null. For example, with age required and ageGroupId null, it opens even when a
        // photo exists.
        if (user != null && (user.photo == null || (userPreferences.isAgeRequired && user.ageGroupId == null) ||
                    (userPreferences.isGenderRequired && user.genderId == null))) {
            update_details_dialog.setData(user, updateDetailsListener)
        }

        when {
            user?.showTutorial == true -> showTutorial()
            handleDeepLinks() -> {}
            handlePushNotification(intent) -> {}
            userPreferences.isProofOfVaccinationRequired() -> viewModel.refreshUserAddedToGlobalGroup()
            else -> checkLocationNoticeShow()
        }
    }

    /** Starts one request for the first pending deep-link code; returns false when none is stored. */
    private fun handleDeepLinks(): Boolean {
        // Reads all four stored codes first, so the clearing below does not affect which values
        // the when sees.
        val canHandleAccess = viewModel.userData?.hasPermission(UserPermissionType.HandleRequestedAccess) == true
        val accessCode = userPreferences.requestAccessDeepLinkCode
        val rejectCode = userPreferences.rejectRequestAccessDeepLinkCode
        val serviceRequestCode = userPreferences.serviceRequestDeepLinkCode
        val bookingId = userPreferences.bookingWaiverDeepLinkId
        // Users who cannot handle access requests lose both stored access codes, so those codes
        // are not kept for later.
        if (!canHandleAccess) {
            userPreferences.requestAccessDeepLinkCode = null
            userPreferences.rejectRequestAccessDeepLinkCode = null
        }
        when {
            canHandleAccess && accessCode != null -> viewModel.verifyTenantAccess(accessCode)
            canHandleAccess && rejectCode != null -> viewModel.rejectTenantAccess(rejectCode)
            serviceRequestCode != null -> viewModel.getPredefineServiceRequestFromQRCode(serviceRequestCode)
            bookingId != 0 -> viewModel.checkDeepLinkToken(bookingId)
            else -> return false
        }
        return true
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return the new intent. Before the user is loaded,
        // setupData reads it from there instead.
        setIntent(intent)
        if (viewModel.userData != null) handlePushNotification(intent)
    }

    /** Opens the screen a tapped push notification points to; returns false without one. */
    private fun handlePushNotification(intent: Intent?): Boolean {
        val notification = intent?.getParcelableExtra<NotificationModel>("key_push_notification") ?: return false
        // Removing the extra stops a later pass over the same intent from opening the notification
        // again.
        intent.removeExtra("key_push_notification")
        when {
            notification.conversationId != null -> {
                // The conversation id and the from-notification flag are stored for the chat
                // screen to read.
                userPreferences.setSelectedConversationId(notification.conversationId)
                userPreferences.isChatFromNotification = true
                val canListConversations = viewModel.userData?.hasPermission(UserPermissionType.ViewPapChat) == true
                // selectingTab stays false here, so if the bar reports the selection,
                // onItemClicked does the navigation.
                main_navigation_tab_bar.selectItem(if (canListConversations) NavigationTabType.Conversations else NavigationTabType.Chat)
            }
            // For a gym waiver reminder, the entityId is the booking id, and it becomes 0 when
            // null.
            notification.isGymWaiverNotification() -> showScreen(R.id.nav_pdf_waiver_fragment, bundleOf(
                "arg_notification_booking_id" to (notification.entityId ?: 0),
                "arg_is_gym_waiver_reminder" to true))
            else -> main_navigation_tab_bar.selectItem(NavigationTabType.Notifications)
        }
        return true
    }

    /** Fills the side menu from the user's permissions (SET_MENU and FINISH). */
    fun setupSideMenu() {
        // Leaves the menu untouched until the user is loaded.
        val user = viewModel.userData ?: return
        tv_side_menu_name.text = user.fullName
        picasso.load(user.photo?.fileUrl)
            .placeholder(R.drawable.ic_profile)
            .transform(CircleTransformation())
            .into(iv_side_menu_photo)

        // The menu is rebuilt from scratch on every call, so repeated SET_MENU events do not
        // duplicate rows.
        sideMenuItems.clear()
        // The title string is resolved when the row is added, not when it is shown.
        fun add(title: Int, action: () -> Unit) = sideMenuItems.add(getString(title) to action)
        add(R.string.side_menu_profile) { showScreen(R.id.nav_profile) }
        if (user.hasPermission(UserPermissionType.SetSchedule)) {
            val available = user.isCurrentlyAvailable == true
            // The label shows the current state and a tap sends the opposite. For example, when
            // currently available, the row reads available and a tap calls
            // overrideWorkingHours(false).
            add(if (available) R.string.side_menu_available else R.string.side_menu_not_available) {
                viewModel.overrideWorkingHours(!available)
            }
        }
        // Reads the current user from the repository at tap time rather than using
        // viewModel.userData.
        if (user.hasPermission(UserPermissionType.SideMenuShowSwitchProperty)) add(R.string.side_menu_switch_property) {
            // The dialog turns the current property's id into its selected row, so Switch alone keeps it.
            userRepository.getCurrentUser().observeOnce(Observer { showScreen(R.id.nav_switch_property, bundleOf("arg_property_id" to it.property?.propertyId)) })
        }
        // Either permission gives the same single Properties row.
        if (user.hasPermission(UserPermissionType.SideMenuShowProperties) || user.hasPermission(UserPermissionType.SideMenuShowProperty)) {
            add(R.string.side_menu_properties) { showScreen(R.id.nav_browse_property) }
        }
        if (user.hasPermission(UserPermissionType.EditAspenManagementRole)) add(R.string.side_menu_management_team) { showScreen(R.id.navManagementFragment) }
        if (user.hasPermission(UserPermissionType.ViewWaivers)) add(R.string.side_menu_waivers) { showScreen(R.id.nav_waivers) }
        if (user.hasPermission(UserPermissionType.ViewMaintenanceOrders)) add(R.string.side_menu_maintenance) { showScreen(R.id.nav_maintenance) }
        if (user.hasPermission(UserPermissionType.SendInvitation)) add(R.string.side_menu_invite) { showScreen(R.id.nav_invite) }
        if (user.hasPermission(UserPermissionType.SideMenuShowTenantResource)) add(R.string.side_menu_tenant_resources) { showScreen(R.id.nav_tenant_resources) }
        if (user.hasPermission(UserPermissionType.PostFeedback)) add(R.string.side_menu_questions_comments) { showScreen(R.id.nav_questions_comments) }
        add(R.string.side_menu_notification_settings) { showScreen(R.id.nav_notification_settings) }
        if (user.hasPermission(UserPermissionType.CreateAmenity)) add(R.string.side_menu_create_amenity) { showScreen(R.id.nav_create_amenity) }
        add(R.string.side_menu_about) { showScreen(R.id.nav_about) }
        // Logout is always the last row and asks for the password first.
        add(R.string.logout) { onLogoutClicked() }
        // Titles are mapped in list order, so adapter positions match sideMenuItems.
        lv_side_menu.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, sideMenuItems.map { it.first })
    }

    fun initChat() {
        // The id is null when the user has not been loaded yet.
        userRepository.initChatSdk(viewModel.userData?.id, userPreferences.authentication)
    }

    fun openMenu() {
        drawer_layout.openDrawer(GravityCompat.START)
    }

    /**
     * Opens a destination of the main graph. With clearStack the back stack is emptied down to the
     * start destination first, so back leaves the app rather than returning.
     */
    fun showScreen(id: Int, bundle: Bundle? = null, clearStack: Boolean = false) {
        // popUpTo is inclusive only when the target is the start destination itself. Opening the
        // start clears everything and pushes it fresh, so the stack is just [start]. Any other id
        // leaves [start, id].
        val options = if (clearStack) NavOptions.Builder().setPopUpTo(navController.graph.startDestinationId, id == navController.graph.startDestinationId).build() else null
        // Opening a tab's screen highlights that tab; the flag keeps the bar from navigating again.
        NavigationTabType.values().find { it.navFragId == id }?.let { tab ->
            selectingTab = true
            main_navigation_tab_bar.selectItem(tab)
            selectingTab = false
        }
        navController.navigate(id, bundle, options)
    }

    override fun onItemClicked(item: NavigationTabType) {
        // A tab tap always clears the stack down to the start destination.
        if (!selectingTab) showScreen(item.navFragId, null, true)
    }

    /** Door access needs location permission, GPS and Bluetooth; the screen opens once all are on. */
    fun showDoorAccess() {
        val tag = DoorAccessConditionsFragment::class.java.name
        // The headless fragment is reused by tag. commitNow attaches it before request() runs.
        val conditions = supportFragmentManager.findFragmentByTag(tag) as? DoorAccessConditionsFragment
            ?: DoorAccessConditionsFragment().also {
                supportFragmentManager.beginTransaction().add(it, tag).commitNow()
            }
        // The observer is added only once, so repeated calls do not open the door screen several
        // times on one success.
        if (!conditions.conditionsFulfilled.hasObservers()) {
            conditions.conditionsFulfilled.observe(this, Observer { fulfilled ->
                if (fulfilled == true) showScreen(R.id.nav_door_access)
            })
        }
        // The dialog view is handed over on every call, so the fragment always uses this
        // activity's dialog.
        conditions.appDialog = app_dialog
        conditions.request()
    }

    private fun showTutorial() {
        // The toolbar and tab bar stay hidden until tutorialReviewed shows them again.
        main_toolbar.visibility = View.GONE
        main_navigation_tab_bar.visibility = View.GONE
        showScreen(R.id.nav_tutorial)
    }

    fun tutorialReviewed() {
        main_toolbar.visibility = View.VISIBLE
        main_navigation_tab_bar.visibility = View.VISIBLE
        // Clearing the stack stops back from returning to the tutorial.
        showScreen(R.id.nav_welcome, null, true)
    }

    fun showVaccinateDialog() {
        showInfoDialog(
            AppDialog.AppDialogType.INFO,
            getString(R.string.vaccination_required_title),
            getString(R.string.vaccination_required_subtitle, userPreferences.mobileApplicationName),
            getString(R.string.ok),
            null,
            object : AppDialog.AppDialogListener {
                // Confirming the vaccination notice continues into the location notice.
                override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {
                    checkLocationNoticeShow()
                }

                override fun onAppDialogCancel() {}
            })
    }

    /** Door-access users are told once why the app uses their location. */
    fun checkLocationNoticeShow() {
        val user = viewModel.userData
        // Shown only for a door-access property or company, and only once. The flag is set before
        // the dialog opens, so dismissing it still counts as shown.
        if (userPreferences.locationNoticeShown || !userPreferences.isDoorAccess(user?.property?.propertyId, user?.company?.companyId)) return
        userPreferences.locationNoticeShown = true
        showInfoDialog(AppDialog.AppDialogType.INFO, R.string.location_notice_title, R.string.location_notice_subtitle, R.string.ok, null, null)
    }

    fun showCheckWaiverDialog(isOnceSignedExist: Boolean, isAlreadySigned: Boolean, bookingId: Int?, amenity: AmenityData?) {
        check_waiver_dialog.setData(
            viewModel.userData?.fullName,
            viewModel.userData?.photo?.fileUrl,
            isOnceSignedExist,
            isAlreadySigned,
            object : CheckWaiverDialog.CheckWaiverListener {
                override fun onSignWaiverClick(bookingId: Int?) {
                    // A null booking id is sent as 0. The amenity id is added only when it is
                    // known.
                    val bundle = bundleOf("arg_booking_id" to (bookingId ?: 0), "arg_is_gym_waiver_reminder" to true)
                    amenity?.amenityId?.let { bundle.putInt("arg_amenity_id", it) }
                    showScreen(R.id.nav_pdf_waiver_fragment, bundle)
                }

                override fun onBookGymClick(amenity: AmenityData?) {
                    showScreen(R.id.amenityDetailsFragment, bundleOf("arg_amenity" to amenity))
                }
            },
            bookingId,
            amenity
        )
    }

    /** A gym booking counts for the scan from 15 minutes before its start until its first hour ends. */
    fun isWaiverInRange(startTime: Date): Boolean {
        val now = System.currentTimeMillis()
        // Both ends are inclusive. For a 10:00 start, the range is 09:45:00 to 11:00:00.
        return now >= startTime.time - WAIVER_EARLY_MILLIS && now <= startTime.time + WAIVER_LATE_MILLIS
    }

    /**
     * Initialised with the activity object. It touches viewModel only inside callbacks, which run
     * after onCreate.
     */
    private val updateDetailsListener = object : UpdateDetailsDialog.UpdateDetailsListener {
        override fun onLogoutClick() {
            viewModel.pushUnsubscribe()
        }

        override fun onPhotoMissing() {
            showInfoDialog(
                AppDialog.AppDialogType.INFO,
                getString(R.string.profile_photo_missing),
                getString(R.string.profile_photo_missing_subtitle, userPreferences.mobileApplicationName),
                getString(R.string.ok),
                null,
                null)
        }

        override fun onChoosePhoto() {
            // Without camera permission, the request goes out and onRequestPermissionsResult opens
            // the chooser once it is granted.
            if (ContextCompat.checkSelfPermission(this@MainActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                EasyImage.openChooserWithGallery(this@MainActivity, null, 0)
            } else {
                ActivityCompat.requestPermissions(this@MainActivity, arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA)
            }
        }

        override fun onUpdateDetails(ageGroupId: Int?, genderId: Int?) {
            // A null choice falls back to the user's stored value, so a field left untouched is
            // sent unchanged.
            viewModel.updateUserData.ageGroupId = ageGroupId ?: viewModel.userData?.ageGroupId
            viewModel.updateUserData.genderId = genderId ?: viewModel.userData?.genderId
            // The photo picked in the dialog, if any, goes along with the profile update.
            viewModel.imageFile = update_details_dialog.imageFile
            viewModel.updateProfile()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the camera request is handled here.
        if (requestCode != REQUEST_CAMERA) return
        // An empty result, as from a cancelled request, counts as denied.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            EasyImage.openChooserWithGallery(this, null, 0)
        } else {
            toast(R.string.profile_permissions_denied)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, object : DefaultCallback() {
            override fun onImagesPicked(imagesFiles: List<File>, source: EasyImage.ImageSource?, type: Int) {
                // The first picked file is reduced toward 2 MB before the dialog shows it.
                update_details_dialog.setImage(ImageUtilities.reduceImage(imagesFiles[0], this@MainActivity, ImageUtilities.SIZE_2_MB))
            }
        })
    }

    override fun showProgress(show: Boolean) {
        // INVISIBLE keeps the spinner's layout space, so the screen does not shift.
        progress.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    override fun signOut() {
        // Stored data is wiped before onboarding starts with the sign-out flag. CLEAR_TOP plus
        // finish leaves no signed-in screen behind.
        userPreferences.removeAllData()
        Intent(this, OnBoardingActivity::class.java).apply {
            putExtra("is_sign_out", true)
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(this)
        }
        finish()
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
        // This overload takes resource ids and can carry an amenity; the string version below
        // cannot.
        app_dialog.setData(type, title, subtitle, buttonText, cancelText, onListener, amenity)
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
        isCheckedAddAmenityToCalendar: Boolean?,
        title: String?,
        subtitle: String?,
        onListener: AmenityBookedDialog.AppDialogListener?
    ) {
        amenity_booked_dialog.setData(isCheckedAddAmenityToCalendar, title, subtitle, onListener)
    }

    override fun showInviteDialog(title: String, buttonText: String, onListener: InviteDialog.InviteDialogListener?) {
        invite_dialog.setData(title, buttonText, onListener)
    }

    override fun showWebView(url: String, extraButtonUrl: String?, extraButtonIcon: Int?) {
        // The web view opens as a dialog fragment over the current screen.
        WebViewFragment.newInstance(url, extraButtonUrl, extraButtonIcon).show(supportFragmentManager, "WebViewFragment")
    }

    override fun onMenuClicked() {
        openMenu()
    }

    override fun onBackClicked() {
        // The keyboard is dismissed before going back so it does not stay over the previous
        // screen.
        dismissKeyboard()
        onBackPressed()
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
            object : AppDialog.AppDialogListener {
                override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {
                    // The password typed in the logout dialog goes to the view model, which
                    // handles the logout.
                    viewModel.logout(password)
                }

                override fun onAppDialogCancel() {}
            }
        )
    }

    override fun onBackPressed() {
        // Back first closes the drawer, then hides the scan overlay, and only then goes back.
        when {
            drawer_layout.isDrawerOpen(GravityCompat.START) -> drawer_layout.closeDrawer(GravityCompat.START)
            scan_dialog.visibility == View.VISIBLE -> scan_dialog.visibility = View.GONE
            else -> super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // A restart caused by a socket event keeps the view model and its subscriptions.
        EventBus.getDefault().unregister(this)
        if (!isFromSocket) viewModel.dispose()
        // The flag is reset so the next destroy disposes as usual.
        isFromSocket = false
        super.onDestroy()
    }

    /** "Add to calendar" on a booked amenity or event opens the calendar's new event for the booking. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddToCalendar(event: AddToCalendarEvent) {
        // Events without booking data are ignored.
        val booking = event.bookingData ?: return
        startActivity(Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.Events.TITLE, booking.amenity?.amenityName)
            .putExtra(CalendarContract.Events.EVENT_LOCATION, booking.amenity?.property?.propertyName)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, "${booking.date} ${booking.startTime}".getDate()?.time)
            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, "${booking.date} ${booking.endTime}".getDate()?.time))
    }

    /**
     * REQUEST_CAMERA ties the permission request to its result. The waiver windows are 15 × 60 ×
     * 1000 = 900000 ms before the start and 3600000 ms after it.
     */
    companion object {
        private const val REQUEST_CAMERA = 201
        private const val WAIVER_EARLY_MILLIS = 15 * 60 * 1000L
        private const val WAIVER_LATE_MILLIS = 60 * 60 * 1000L
    }
}
