/*
 * Runs a door-access screen by reacting to DoorAccessViewModel states. A fetched user goes through
 * a waiver check before the view model's own setup. FINISHED either requests a Proxy code or
 * builds the views, and a later NEW_SOCKET_EVENT exchanges viewModel.proxyAuthCode for a token
 * before building them. Building the views fetches the Proxy user, and only a successful fetch
 * starts the BLE advertiser and scanner, whose listeners mostly log. compositeDisposable spans
 * onViewCreated to onDestroyView, the receiver spans onResume to onPause, and a toolbar help
 * button leads to a dialog that emails a log report once storage permission is granted.
 */
package com.priletia.aspen.mobile.ui.main.doorAccess

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController

import co.proxy.sdk.ProxySDK
import co.proxy.sdk.api.Presence
import co.proxy.sdk.api.Token
import co.proxy.sdk.api.User
import co.proxy.sdk.api.http.ApiCallback
import co.proxy.sdk.logging.reports.LogReader
import co.proxy.sdk.services.BleAdvertiserServiceListener
import co.proxy.sdk.services.ProxyOperation
import co.proxy.sdk.services.RxBleClientStateListener

import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.setAssetColor
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.ui.main.MainActivity
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.utils.enums.NavigationTabType
import com.priletia.aspen.mobile.views.AppDialog
import com.priletia.aspen.mobile.views.AppToolbar
import com.priletia.aspen.mobile.views.NavigationTabBar
import com.priletia.aspen.mobile.views.ProfileImageView
import com.priletia.aspen.mobile.views.configurations.CustomTextView
import com.squareup.picasso.Picasso
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import javax.inject.Inject
import javax.security.auth.callback.Callback

class DoorAccessFragment : BaseFragment() {

    //region Variables
    @Inject
    lateinit var userPreferences: UserPreferences
    @Inject
    lateinit var picasso: Picasso

    /**
     * Created in onViewCreated and disposed in onDestroyView; it is lateinit, so reading it before
     * the first onViewCreated throws.
     */
    lateinit var compositeDisposable: CompositeDisposable

    /**
     * Assigned in initViewModel, which must run before setup, setupViews or any listener reads
     * viewModel.userData.
     */
    lateinit var viewModel: DoorAccessViewModel
    lateinit var adapter: DoorCardsAdapter

    /**
     * Built lazily on the first dumpProxyLogs call rather than when the fragment is constructed.
     */
    private val rxPermission by lazy { RxPermissions(this) }
    /**
     * Starts false and turns true right after the waiver screen is opened, so a later setup call
     * with the waiver still pending switches to the Welcome tab instead of opening the waiver
     * again. It lives only in this fragment instance and is not written to savedInstanceState.
     */
    var isCancelSigning: Boolean = false

    //endregion

    //region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run here, before onViewCreated and the observers read userPreferences
        // or picasso.
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh container is needed for every view, because a disposed CompositeDisposable
        // immediately disposes anything added to it later.
        compositeDisposable = CompositeDisposable()

        // The observer is tied to viewLifecycleOwner, so state callbacks stop with this view and
        // start again with the next one.
        initViewModel()
        setupToolbar()
    }

    override fun onDestroyView() {
        compositeDisposable.dispose()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // One receiver handles both location-provider changes and Bluetooth on/off changes.
        val filter = IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        activity?.registerReceiver(mReceiver, filter)
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, so broadcasts reach mReceiver only while the
        // fragment is resumed.
        activity?.unregisterReceiver(mReceiver)
    }

    //endregion

    //region Getters

    override fun getLayout(): Int =
        R.layout.fragment_door_access

    //endregion

    //region Setup

    private fun setup() {
        // A true result takes the waiver path; a false result continues the view model's setup.
        if(userPreferences.checkWaiver(userData = viewModel.userData)) {
            if (isCancelSigning) {
                (activity as MainActivity).findViewById<NavigationTabBar>(R.id.main_navigation_tab_bar)?.selectItem(NavigationTabType.Welcome)
            }else {
                // These arguments tell the PDF screen that it shows the main waiver and was opened
                // from door access.
                findNavController().navigate(R.id.action_doorAccess_to_pdfFragment, Bundle().apply {
                    putBoolean("arg_is_main_waiver", true)
                    putBoolean("arg_is_from_door_access", true)
                })
                isCancelSigning = true
            }
        } else {
            // The outcome comes back through the state observer set up in initViewModel.
            viewModel.setup()
        }
    }

    private fun setupViews() {
        // The alert is shown only when this flag is true and addedToGlobalProxyGroup is not 1. A
        // null userData makes the comparison null != 1, which is true, so the alert also appears
        // when no user data is loaded.
        val isProofOfVaccinationRequired = userPreferences.isProofOfVaccinationRequired()

        if(isProofOfVaccinationRequired){
            /**
             * Show amenity_denied label if is Proof of Vaccination required
             */
            if (viewModel.userData?.addedToGlobalProxyGroup != 1) {
                //Show amenity_denied label
                val contDenied = requireView().findViewById<LinearLayout>(R.id.ll_alert)
                // Nothing in this file hides the alert again, so in every other case it keeps the
                // visibility it has in the layout.
                contDenied.visibility = View.VISIBLE

                //Show dialog amenity_denied info image
                requireView().findViewById<CustomTextView>(R.id.access_to_amenities_denied_text).setOnClickListener(
                    amenityDeniedClickListener)

            }
        }

        // Each call to setupViews starts a new Proxy user request, which can start the BLE
        // services again.
        getProxyUser()

        // The logo is visible only in the Aspen app, and it is tinted with the user's primary
        // colour.
        requireView().findViewById<ImageView>(R.id.iv_aspen_club_logo).setVisibleOrGone(userPreferences.isAspenApp())
        requireView().findViewById<ImageView>(R.id.iv_aspen_club_logo).setAssetColor(userPreferences.primaryColor)
        requireView().findViewById<CustomTextView>(R.id.tv_company_name).text = viewModel.userData?.company?.companyName
        requireView().findViewById<ProfileImageView>(R.id.piv_profile).setUserData(viewModel.userData)
        requireView().findViewById<CustomTextView>(R.id.tv_user_name).text = viewModel.userData?.fullName

        // Loads the background image for the Proxy card asynchronously into the card's ImageView.
        picasso.load(userPreferences.getProxyImageUrl())
            .into(requireView().findViewById<ImageView>(R.id.proxy_card_background_image))
    }

    private val amenityDeniedClickListener = object: View.OnClickListener{
        override fun onClick(v: View?) {
            showInfoDialog(
                AppDialog.AppDialogType.INFO,
                getString(R.string.proxy_attention),
                getString(R.string.proxy_attention_subtitle),
                getString(R.string.ok),
                null)
        }
    }

    /**
     * Receives the granted flag from rxPermission.request: true builds the support email, false
     * shows a toast.
     */
    private val onDumpLogsPermission = Consumer<Boolean> {
        if (it) {
            //Get the logs
            val attachment = FileProvider.getUriForFile(requireContext(),
                "com.priletia.aspen.mobile.provider", LogReader.buildReportsLogsFile(requireContext()))

            //Send the support request Intent
            val button_send_to = getString(R.string.door_access_email_title, viewModel.userData?.fullName ?: "")
            // The body is filled with the full name, email, OS release with device (for example
            // "13 (Maker Model)") and the app's versionName. Missing user fields become empty
            // strings.
            val button_email_body = getString(R.string.door_access_email_body,
                viewModel.userData?.fullName ?: "",
                viewModel.userData?.email ?: "",
                Build.VERSION.RELEASE + " (${Build.MANUFACTURER} ${Build.MODEL})",
                requireContext().packageManager.getPackageInfo(requireContext().packageName, 0).versionName)

            // ACTION_SEND carries the attachment, and its ACTION_SENDTO "mailto:" selector limits
            // the chooser to email apps.
            val sendToAndLogsIntent = Intent(Intent.ACTION_SEND)
            val sendToIntent = Intent(Intent.ACTION_SENDTO)
            sendToIntent.data = Uri.parse("mailto:")

            sendToAndLogsIntent.selector = sendToIntent
            // These flags let the receiving app open the content URI from FileProvider.
            sendToAndLogsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            sendToAndLogsIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            sendToAndLogsIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(
                "support@mail.example"))
            sendToAndLogsIntent.putExtra(Intent.EXTRA_SUBJECT, button_send_to)
            sendToAndLogsIntent.putExtra(Intent.EXTRA_TEXT, button_email_body)
            sendToAndLogsIntent.putExtra(Intent.EXTRA_STREAM, attachment)

            startActivity(Intent.createChooser(sendToAndLogsIntent, getString(R.string.door_access_send_logs)))

        } else {
            toast(R.string.profile_permissions_denied)
        }
    }

    /**
     * The receiver does not check which action arrived. After either broadcast it looks at the
     * current GPS and Bluetooth states.
     */
    private val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            // The non-null cast throws if the fragment has no activity when the broadcast arrives.
            val locationManager = activity?.getSystemService(Context.LOCATION_SERVICE) as LocationManager

            // Stay only while both GPS and Bluetooth are off
            if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !BluetoothAdapter.getDefaultAdapter().isEnabled){
                return
            } else {
                // Leaves the screen if either radio is on. For example, turning Bluetooth on while
                // GPS is off triggers navigateUp.
                findNavController().navigateUp()
            }
        }
    }
    //endregion

    //region Dialogs

    private fun setupToolbar() {
        // The toolbar belongs to the activity, so this button is set again every time the view is
        // created.
        activity?.findViewById<AppToolbar>(R.id.main_toolbar)?.setRightTextButton(true, object :
            View.OnClickListener {
                override fun onClick(v: View?) {
                    showSupportDialog()
                }
            }, getString(R.string.door_access_help))
    }

    private fun showSupportDialog() {

        // Only the confirm action does anything: it starts the permission request for the log
        // dump. Cancel is a no-op.
        showInfoDialog(
            AppDialog.AppDialogType.CONFIRM,
            R.string.door_access_support_title,
            R.string.door_access_support_description,
            R.string.door_access_send_logs,
            R.string.cancel,
            object : AppDialog.AppDialogListener {
                override fun onAppDialogConfirm(message: String?, period: String?, period_apply: String?) {

                    dumpProxyLogs()

                }

                override fun onAppDialogCancel() { }

            })
    }

    private fun dumpProxyLogs() {
        // The subscription is kept in compositeDisposable, so a permission result that arrives
        // after onDestroyView is dropped. A stream error shows the service-unavailable toast.
        compositeDisposable.add(
            rxPermission.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(
                    onDumpLogsPermission,
                    Consumer { t: Throwable? ->
                        toast(getString(R.string.error_service_unavailable))
                        t?.printStackTrace()
                    }
                )
        )
    }

    //endregion

    //region Proxy

    private fun getProxyUser() {
        // The overlay stays up until one of the callbacks below runs, and it is hidden only while
        // the fragment still has an activity.
        showProgress(true)

        // The signal setting is switched on before the user request, on every call.
        ProxySDK.getSignalEnabledSetting().set(true)
        ProxySDK.getUserWithLegacyCard(object : Callback, ApiCallback<User> {
            /** returns upon success the user for the current proxy session. */
            override fun onSuccess(p0: User?) {
                // BLE advertising and scanning start only after the SDK returns a user, before the
                // overlay is hidden.
                startBleService()

                if (activity != null) {
                    showProgress(false)
                }
            }

            /** returns upon failure an exception describing the failure. */
            override fun onFailure(e: Throwable?) {
                if (activity != null) {
                    showProgress(false)
                    toast(getString(R.string.error_service_unavailable))
                }
            }
        })
    }

    private fun requestProxyToken() {
        // Uses the auth code kept by the view model, which this fragment requests in the FINISHED
        // branch when the SDK is not authenticated.
        ProxySDK.requestToken(viewModel.proxyAuthCode, object  : Callback, ApiCallback<Token>{
            override fun onFailure(p0: Throwable?) {
                // A failed token request only hides the overlay, so no views are built.
                showProgress(false)
            }

            override fun onSuccess(p0: Token?) {
                // Views are built only if the token actually left the SDK authenticated and the
                // fragment still has its view.
                if (ProxySDK.isAuth() && view != null) {
                    setupViews()
                }
            }
        })
    }

    //endregion

    //region ViewModel Init

    private fun initViewModel() {
        // Scoped to this fragment, so the same view model instance is returned again after
        // onViewCreated runs a second time.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(DoorAccessViewModel::class.java)

        viewModel.state.observe(viewLifecycleOwner , Observer{

            // A null value or state falls through to the empty else branch and changes nothing.
            when(it?.state){
                DoorAccessViewModel.DoorAccessViewModelStateType.READY -> {
                    showProgress(false)
                }

                DoorAccessViewModel.DoorAccessViewModelStateType.USER_FETCHED -> {
                    /** Ask for the waiver if needed, otherwise continue the setup. */
                    showProgress(false)
                    // Hands off to the waiver check, which either leaves this screen or continues
                    // the view model's setup.
                    setup()
                }

                DoorAccessViewModel.DoorAccessViewModelStateType.PROXY_CODE_FETCHED -> {
                    showProgress(false)
                }

                DoorAccessViewModel.DoorAccessViewModelStateType.NEW_SOCKET_EVENT -> {
                    // No progress change here; the overlay is hidden only when the token request
                    // fails.
                    requestProxyToken()
                }

                DoorAccessViewModel.DoorAccessViewModelStateType.FINISHED -> {
                    /** Set email as toolbar title, show progress overlay and fetch access token from Proxy if necessary or set up view controllers if available. */
                    activity?.findViewById<AppToolbar>(R.id.main_toolbar)?.title = viewModel.userData?.email
                    // This overlay is hidden later by PROXY_CODE_FETCHED, by a failed token
                    // request, or by the callbacks in getProxyUser.
                    showProgress(true)

                    // Without Proxy authentication, a code is requested first, and the views are
                    // built after the later token exchange. An authenticated SDK builds the views
                    // directly.
                    if(!ProxySDK.isAuth()) {
                        viewModel.getProxyCode()
                    } else {
                        setupViews()
                    }
                }

                else -> {

                }
            }
        })
    }

    //endregion

    //region PROXY BLE

    private fun startBleService(){

        // The client-state listener only writes state changes and failures to the log.
        ProxySDK.observeRxBleClientState(object : RxBleClientStateListener {
            override fun onStateChanged(p0: ProxySDK.RxBleClientState?) {
                Log.d("ProxyAut","onStateChanged: p0 - "+p0)
            }

            override fun onFailure(p0: Throwable?) {
                Log.e("ProxyAut","onFailure: p0 - "+p0?.message)
            }
        })

        // The advertiser listener only logs. The scanner listener logs its diagnostics and start,
        // and leaves every other event to the interface defaults.
        ProxySDK.startBleServices(context, true, object : BleAdvertiserServiceListener{
            override fun onStart(p0: Boolean) {
                Log.d("ProxyAut","onStart: p0 - "+ p0)
            }
            override fun onAdvertiserStatus(p0: Int, p1: Int) {
                Log.d("ProxyAut","onAdvertiserStatus: p0 - "+ p0+" p1 - "+p1)

            }

        }, object : DefaultBleScannerServiceListener {
            override fun onDiagnosticLog(p0: String?) {
                Log.d("ProxyAut", "onDiagnosticLog: p0 - "+ p0)
            }

            override fun onStart(p0: Boolean) {
                Log.d("ProxyAut", "onStartDefault: p0 - "+ p0)
            }

            // These overrides only call super, so presence, scanner error, scanner status and
            // presence-list events behave as the defaults.
            override fun onPresence(p0: Presence?) {
                super.onPresence(p0)
            }

            override fun onScannerError(p0: String, p1: String, p2: ProxyOperation.OperationErrorType, p3: ProxyOperation.OperationErrorCode, p4: Int) {
                super.onScannerError(p0, p1, p2, p3, p4)
            }

            override fun onScannerStatus(p0: Int, p1: Int) {
                super.onScannerStatus(p0, p1)
            }

            override fun onPresenceList(p0: MutableList<Presence>) {
                super.onPresenceList(p0)
            }
        })
    }

    //endregion

}
