/*
 * Shows a waiver PDF, sets up the toolbar and sign button from the fragment arguments, and lets
 * the user save the waiver through the system download manager. onViewCreated shows the progress
 * indicator. initViewModel then copies the arguments into DigitalWaiversViewModel, observes its
 * state, and starts either a booking lookup or a waiver download into the cache directory. A
 * FINISHED state renders the cached PDF through setupPdf. Saving a copy starts from the toolbar
 * download button via prepareDownloading, or from onResume when MainActivity's canDownload flag is
 * set.
 */
package com.priletia.aspen.mobile.ui.main.digitalWaiver

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.ui.main.MainActivity
import com.priletia.aspen.mobile.ui.onboarding.OnBoardingActivity
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.utils.ResourceProvider
import com.priletia.aspen.mobile.utils.ViewModelStateType
import com.priletia.aspen.mobile.views.AppDialog
import com.priletia.aspen.mobile.views.AppToolbar
import com.priletia.aspen.mobile.views.configurations.CustomButton
import com.github.barteksc.pdfviewer.PDFView
import java.io.File
import javax.inject.Inject

/**
 * Covers deprecated calls used below, such as ViewModelProviders.of and
 * allowScanningByMediaScanner.
 */
@Suppress("DEPRECATION")
class PDFWaiverFragment : BaseFragment() {

    /**
     * Assigned in initViewModel; startDownload reads fileId, amenityId and waiverDate from it, so
     * every download path needs this set first.
     */
    lateinit var viewModel: DigitalWaiversViewModel
    var amenityId: Int? = null
    @Inject
    lateinit var userRepository: UserRepository
    
    @Inject
    lateinit var userPreferences: UserPreferences
   

    @Inject
    lateinit var resourceProvider: ResourceProvider

    override fun getLayout(): Int {
        return R.layout.fragment_pdf_waiver
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs in onCreate, so userPreferences is ready before setupViews uses it in
        // onViewCreated.
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The indicator stays up until the view model reports READY, FINISHED or ERROR.
        showProgress(true)
        initViewModel()
        setupViews()

    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(DigitalWaiversViewModel::class.java)
        // getInt returns 0 for a missing key, so these are null only when the fragment has no
        // arguments bundle at all.
        viewModel.amenityId = arguments?.getInt(ARG_AMENITY_ID)
        viewModel.fileId = arguments?.getInt(ARG_FILE_ID)
        viewModel.waiverSigned = arguments?.getInt("arg_waiver_signed", 0)
        viewModel.waiverDate = arguments?.getString(ARG_WAIVER_DATE)
        
        // Removes observers bound to the fragment itself; the new observer is bound to the view
        // lifecycle, so it stops when the view is destroyed.
        viewModel.state.removeObservers(this)
        viewModel.state.observe(viewLifecycleOwner, Observer {

            // A null state value falls to the else branch and is ignored.
            when (it?.state) {
                ViewModelStateType.READY -> {
                    showProgress(false)
                }
                ViewModelStateType.IN_PROGRESS -> {
                    showProgress(true)
                }
                ViewModelStateType.FINISHED -> {
                    showProgress(false)
                    // FINISHED is the only state that renders the PDF, so the cached file is read
                    // only after the view model's work completes.
                    setupPdf()
                }
                ViewModelStateType.ERROR -> {
                    showProgress(false)
                    // Every error is shown as an expired waiver, and both confirming and
                    // cancelling the dialog leave the screen through back navigation.
                    showInfoDialog(AppDialog.AppDialogType.INFO, R.string.waiver_has_expired_title,
                            R.string.waiver_has_expired_subtitle, R.string.ok, null,
                            object : AppDialog.AppDialogListener {
                                override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {
                                    activity?.onBackPressed()
                                }

                                override fun onAppDialogCancel() {
                                    activity?.onBackPressed()
                                }
                            })

                }
                else -> {}
            }
        })
        
        // The default of 0 marks that no notification booking id was passed.
        viewModel.bookingId = arguments?.getInt(ARG_NOTIFICATION_BOOKING_ID, 0)
       
        // A non-zero booking id routes through getBooking, and so does a null from a missing
        // bundle; 0 downloads the waiver directly. For example, a bundle holding 42 under
        // ARG_NOTIFICATION_BOOKING_ID calls getBooking, while a bundle without that key calls
        // downloadWaiver. Both calls get the cache directory and the main-waiver flag.
        if(viewModel.bookingId == null || viewModel.bookingId != 0){
            viewModel.getBooking(context?.cacheDir, arguments?.getBoolean(ARG_IS_MAIN_WAIVER, false) == true)
        }else{
            viewModel.downloadWaiver(context?.cacheDir, arguments?.getBoolean(ARG_IS_MAIN_WAIVER, false) == true)
        }
       
       
    }

    private fun setupViews() {
        val title = arguments?.getString(ARG_TOOLBAR_TITLE, null)
      

        // The host activity decides which toolbar is changed: onboarding_toolbar under
        // OnBoardingActivity, main_toolbar under MainActivity.
        val isOnBoarding = activity is OnBoardingActivity

        if (isOnBoarding) {
            // Hides the logo and option icons and shows the toolbar; onDestroyView hides the
            // toolbar again.
            activity?.findViewById<AppToolbar>(R.id.onboarding_toolbar)?.findViewById<ImageView>(R.id.iv_logo)?.visibility = View.GONE
            activity?.findViewById<AppToolbar>(R.id.onboarding_toolbar)?.findViewById<ImageView>(R.id.iv_option)?.visibility = View.GONE
            activity?.findViewById<AppToolbar>(R.id.onboarding_toolbar)?.visibility = View.VISIBLE
            activity?.findViewById<AppToolbar>(R.id.onboarding_toolbar)?.setTitle(getString(R.string.preview_of_waiver))
        }

       

        // ARG_SHOW_SIGN_BUTTON defaults to true, so only an explicit false turns the button into a
        // Continue button that goes back. Under MainActivity it also adds a toolbar download
        // button.
        if (arguments?.getBoolean(ARG_SHOW_SIGN_BUTTON, true) == false) {
            activity?.findViewById<AppToolbar>(R.id.main_toolbar)?.setTitle(getString(R.string.your_signed_waiver))

            requireView().findViewById<CustomButton>(R.id.btn_sign_waiver).text = getString(R.string.continue_button)

            requireView().findViewById<CustomButton>(R.id.btn_sign_waiver).setOnClickListener {
                activity?.onBackPressed()
            }

            if(activity is MainActivity){
                activity?.findViewById<AppToolbar>(R.id.main_toolbar)?.setRightButton(true, View.OnClickListener {
                    prepareDownloading()

                }, R.drawable.ic_download_pdf)
            }
        } else {
            activity?.findViewById<AppToolbar>(R.id.onboarding_toolbar)?.setTitle(getString(R.string.preview_of_waiver))
            requireView().findViewById<CustomButton>(R.id.btn_sign_waiver).text = getString(R.string.tap_here_to_sign_waiver)

            requireView().findViewById<CustomButton>(R.id.btn_sign_waiver).setOnClickListener {
                // Passes this fragment's own arguments on, so the signing screen receives the same
                // amenity, file and date values.
                findNavController().navigate(R.id.action_pdfWaiver_to_signWaiverFragment,arguments)
            }
        }
     // A non-null ARG_TOOLBAR_TITLE, applied below, overrides this title because it is set last.
     if(activity is MainActivity){
         if (arguments?.getBoolean(ARG_IS_SIGNED_WAIVER) == true) {
             activity?.findViewById<AppToolbar>(R.id.main_toolbar)?.setTitle(getString(R.string.your_signed_waiver))
         }
     }
        if (title != null  && activity is MainActivity) {
            activity?.findViewById<AppToolbar>(R.id.main_toolbar)?.setTitle(title)
        } else if (title != null)
        {
            activity?.findViewById<AppToolbar>(R.id.onboarding_toolbar)?.setTitle(title)

        }

        // The sign button appears only when no title argument was given; any ARG_TOOLBAR_TITLE
        // hides it, whichever branch ran above.
        requireView().findViewById<CustomButton>(R.id.btn_sign_waiver).setVisibleOrGone(title == null)

        // Clears any stored signature image each time the view is set up.
        userPreferences.setSignatureImage(null)

    }

    private fun prepareDownloading() {
        // Both storage permissions must be granted before downloading. Otherwise they are
        // requested on the host activity, and this method starts nothing further.
        if (context != null) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                startDownload()
            } else {
                val permissions = arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                activity?.let { ActivityCompat.requestPermissions(it, permissions, 1554) }
            }
        }
    }

    private fun startDownload() {
        val url: String
        // The base address comes from the system property aspen.files.url, with a built-in
        // fallback.
        val host = System.getProperty("aspen.files.url", "https://backend.sample-host.example")
        // Picks the endpoint. A non-zero or null fileId outside the main waiver uses the file
        // endpoint with the date. The main waiver uses the main-template endpoint. Anything else
        // uses the gym endpoint by amenityId. For example, fileId 7 with the main flag false
        // requests files/7; fileId 0 with the flag false requests gym/{amenityId}.
        if ((viewModel.fileId == null || viewModel.fileId != 0) && arguments != null && !arguments!!.getBoolean(
                ARG_IS_MAIN_WAIVER,
                false
            )
        ) {
            url = "$host/api/files/${viewModel.fileId}?date=${viewModel.waiverDate}"
        } else if(arguments?.getBoolean(ARG_IS_MAIN_WAIVER, false) == true) {
            url = "$host/api/digital-waivers/main-template"
        }else {
            url =
                "$host/api/digital-waivers/gym/${viewModel.amenityId}?date=${viewModel.waiverDate}"
        }
        val request = DownloadManager.Request(Uri.parse(url))
        // The download manager sends the request itself, so the stored bearer token must travel as
        // a header.
        request.addRequestHeader("authorization", "Bearer ${userPreferences.authentication}")
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
        request.setTitle("Download Waiver")
        request.setDescription("The file is downloading...")

        request.allowScanningByMediaScanner()
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        // Naming the file after the current time in milliseconds gives each download a distinct
        // name in Downloads.
        request.setDestinationInExternalPublicDir(
            Environment.DIRECTORY_DOWNLOADS,
            "${System.currentTimeMillis()}.pdf"
        )

        val manager =
            (activity?.getSystemService(Context.DOWNLOAD_SERVICE)) as DownloadManager
        // enqueue returns at once; the system service runs the download and shows a notification
        // on completion.
        manager.enqueue(request)
    }




    /**
     * Hides the onboarding toolbar that setupViews made visible.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (activity is OnBoardingActivity) {
            activity?.findViewById<AppToolbar>(R.id.onboarding_toolbar)?.visibility = View.GONE
        }
    }


    override fun onResume() {
        super.onResume()
        if (activity is MainActivity) {
            val mainActivity : MainActivity = activity as MainActivity
            if (mainActivity.canDownload) {
                // The flag is cleared before downloading, so a later resume does not start the
                // same download again.
                mainActivity.canDownload = false
                startDownload()
            }
        }
    }


    /**
     * Reads adobe.pdf from the cache directory, the same directory handed to getBooking and
     * downloadWaiver, opening on the first page with swiping enabled.
     */
    fun setupPdf() {
        requireView().findViewById<PDFView>(R.id.pdfview)
            .fromFile(File(context?.cacheDir, "adobe.pdf"))
            .defaultPage(0)
            .enableSwipe(true)
            .load()


    }

    /**
     * Argument keys shared by code that builds this fragment's bundle; the sign screen receives
     * the same bundle. The waiver-signed flag is read under the literal "arg_waiver_signed" rather
     * than a constant here.
     */
    companion object {
        const val ARG_AMENITY_ID = "arg_amenity_id"
        const val ARG_USER_ID = "arg_user_id"
        const val ARG_END_TIME = "arg_end_time"
        const val ARG_START_TIME = "arg_start_time"
        const val ARG_WAIVER_DATE = "arg_waiver_date"
        const val ARG_SELECTED_DATE = "arg_selected_date"
        const val ARG_FILE_ID = "arg_file_id"
        const val ARG_IS_MAIN_WAIVER = "arg_is_main_waiver"
        const val ARG_BOOKING_ID = "arg_booking_id"
        const val ARG_TOOLBAR_TITLE = "arg_toolbar_title"
        const val ARG_IS_SIGNED_WAIVER = "arg_is_signed_waiver"
        const val ARG_NOTIFICATION_BOOKING_ID = "arg_notification_booking_id"
        const val ARG_SHOW_SIGN_BUTTON = "arg_show_sign_button"
        const val ARG_IS_GYM_WAIVER_REMINDER = "arg_is_gym_waiver_reminder"
        const val ARG_FOR_SIGN = "arg_for_sign"
        const val ARG_IS_FROM_DOOR_ACCESS = "arg_is_from_door_access"
    }


}
