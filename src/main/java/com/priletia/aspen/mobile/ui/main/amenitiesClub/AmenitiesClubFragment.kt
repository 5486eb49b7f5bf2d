/*
 * Runs the amenities club screen. It sets the shared toolbar's title, adds an info button that
 * toggles an overlay playing the configured video, and adds an NFC scan button. When the current
 * user is delivered, the screen either routes to the digital waiver or builds the pager of child
 * pages and may open a pending PDF. NFC state lives in isNFCEnable: it is read in onResume and
 * kept current by a receiver that is registered in onResume and removed in onPause. The player
 * arrives later through onReady, so each player call is null-safe, and child pages report booking
 * taps back through UpcomingBookingsListener.
 */
package com.priletia.aspen.mobile.ui.main.amenitiesClub

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NfcAdapter
import android.nfc.NfcManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.observeOnce
import com.priletia.aspen.mobile.model.BookingData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.ui.main.MainActivity
import com.priletia.aspen.mobile.ui.main.amenitiesClub.upcomingBookings.UpcomingBookingsFragment
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.utils.ResourceProvider
import com.priletia.aspen.mobile.utils.enums.NavigationTabType
import com.priletia.aspen.mobile.utils.enums.UserPermissionType
import com.priletia.aspen.mobile.views.AppToolbar
import com.priletia.aspen.mobile.views.NavigationTabBar
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import javax.inject.Inject

class AmenitiesClubFragment : BaseFragment(), UpcomingBookingsFragment.UpcomingBookingsListener {

    @Inject
    lateinit var resourceProvider: ResourceProvider

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var userPreferences: UserPreferences

    private lateinit var pagerAdapter: AmenitiesClubPagerAdapter
    /**
     * Set after the waiver screen has been opened once. If the user comes back and still needs a
     * waiver, the check sends them to the Welcome tab instead of reopening the waiver.
     */
    private var isCancelSigning = false

    /**
     * This stays false on devices with no NFC adapter, so the scan button then opens the system
     * NFC settings instead of the scan dialog.
     */
    var isNFCEnable: Boolean = false
    /**
     * This is null until the player view reports onReady.
     */
    var player: YouTubePlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.findViewById<AppToolbar>(R.id.main_toolbar)?.apply {
            setTitle(userPreferences.getAmenitiesText())
        }

        // The info button is added only when a video URL is set. Tapping it while the overlay is
        // visible hides the overlay and pauses the video; otherwise it shows the overlay and
        // starts the video.
        if(!userPreferences.getAmenitiesVideoUrl().isNullOrEmpty()){
            activity?.findViewById<AppToolbar>(R.id.main_toolbar)?.apply {
                setRightButton(true, {
                    if(view.findViewById<FrameLayout>(R.id.info_dialog).isVisible)
                    {
                        view.findViewById<FrameLayout>(R.id.info_dialog).visibility = View.GONE
                        player?.pause()
                    }else{
                        setInfoDialog()
                    }
                }, R.drawable.ic_info_white)
            }
        }


        // With NFC on, the scan button shows the activity-level scan dialog. With NFC off, it
        // opens the NFC settings and hides that dialog if it is showing.
        if(userPreferences.isNFCActive()) {
            activity?.findViewById<AppToolbar>(R.id.main_toolbar)?.apply {
                setRightSecondButton(true, {
                    if (isNFCEnable) {
                        scanView()
                    } else {
                        startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
                        if ((activity as MainActivity).findViewById<FrameLayout>(R.id.scan_dialog).isVisible) {
                            (activity as MainActivity).findViewById<FrameLayout>(R.id.scan_dialog).visibility =
                                View.GONE
                        }
                    }
                }, R.drawable.ic_scan)
            }
        }
        // init youtube
        view.findViewById<YouTubePlayerView>(R.id.youtube_player_view).addYouTubePlayerListener(object: AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                player = youTubePlayer
            }
        })

        // A user who needs a waiver is routed away before any page is built, and the return skips
        // pager setup and the PDF check.
        userRepository.getCurrentUser().observeOnce(Observer { user ->
            if (userPreferences.checkWaiver(user)) {
                if (isCancelSigning){
                    (activity as MainActivity).findViewById<NavigationTabBar>(R.id.main_navigation_tab_bar)?.selectItem(NavigationTabType.Welcome)
                }else{
                    showProgress(false)
                    findNavController().navigate(R.id.action_aspenClub_to_digitalWaiverFragment)
                    isCancelSigning = true
                }
                return@Observer
            }

            // Tablet users get no upcoming bookings page, so their pager adapter receives an empty
            // list.
            val titles = mutableListOf<BaseFragment>()
            if (!user.hasPermission(UserPermissionType.TabletUser)) {
                val upcomingBookingsFragment = UpcomingBookingsFragment.newInstance()
                upcomingBookingsFragment.listener = this
                titles.add(upcomingBookingsFragment)
            }

            pagerAdapter = AmenitiesClubPagerAdapter(childFragmentManager, titles, resourceProvider)
            view.findViewById<ViewPager>(R.id.pager).adapter = pagerAdapter
            if(user.hasPermission(UserPermissionType.ShowServiceRequestTab)) {
                // The false argument jumps to the second page without the scroll animation.
                view.findViewById<ViewPager>(R.id.pager).setCurrentItem(1, false)
            }

            // A non-zero value is a pending file id. It is reset to 0 before navigating, so the
            // PDF opens only once rather than on every return to this screen.
            if(userPreferences.getPDFToShow() != 0){
                val bundle = Bundle()
                bundle.putInt("arg_file_id", userPreferences.getPDFToShow())
                bundle.putBoolean("arg_show_sign_button", false)
                userPreferences.setPDFToShow(0)
                findNavController().navigate(R.id.action_aspenClub_to_pdfWaiver, bundle)
            }
        })
    }

    private fun scanView() {
        (activity as MainActivity).findViewById<FrameLayout>(R.id.scan_dialog).visibility = View.VISIBLE
    }

    /**
     * The overlay becomes visible even if the player is not ready yet; in that case neither play
     * nor load runs. With a ready player, the URL is loaded from 0 seconds.
     */
    private fun setInfoDialog() {
        requireView().findViewById<FrameLayout>(R.id.info_dialog).visibility = View.VISIBLE

        player?.play()
        userPreferences.getAmenitiesVideoUrl()?.let { url ->
            player?.loadVideo(url, 0F)
        }
    }

    override fun getLayout() = R.layout.fragment_amenities_club

    /**
     * The player is paused and the player view released here, so playback does not outlive the
     * fragment's view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        player?.pause()
        requireView().findViewById<YouTubePlayerView>(R.id.youtube_player_view).release()
    }

    /**
     * Pausing on stop keeps the video from playing while the screen is hidden.
     */
    override fun onStop() {
        super.onStop()
        player?.pause()
    }

    override fun onClickCreateNewBooking() {
        // bookAnyProperty chooses between the booking flow and the amenity list.
        if(userPreferences.bookAnyProperty()) {
            findNavController().navigate(R.id.action_aspenClub_to_bookingFragment)
        }else{
            findNavController().navigate(R.id.action_aspenClub_to_amenities)
        }
    }

    /**
     * A null item gives a bundle with no booking id and a null amenity.
     */
    override fun onClickEventItem(item: BookingData?) {
        val bundle = Bundle()
        item?.id?.let {
            bundle.putInt("arg_booking_id", it)
        }
        bundle.putParcelable("arg_amenity", item?.amenity)

        findNavController().navigate(R.id.action_aspenClub_to_eventDetails, bundle)
    }

    /**
     * The receiver is registered here and removed in onPause, so registrations stay paired.
     * Reading the adapter directly catches changes made while paused, such as after a trip to the
     * NFC settings.
     */
    override fun onResume() {
        super.onResume()
        val filter = IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)
        activity?.registerReceiver(mReceiver, filter)

        val manager = activity?.getSystemService(Context.NFC_SERVICE) as NfcManager
        val adapter = manager.defaultAdapter
        if (adapter != null) {
            isNFCEnable = adapter.isEnabled
        }
    }

    override fun onPause() {
        super.onPause()
        activity?.unregisterReceiver(mReceiver)
    }

    private val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action

            if (action == NfcAdapter.ACTION_ADAPTER_STATE_CHANGED) {
                // A missing extra counts as STATE_OFF. Both OFF and TURNING_OFF mean disabled,
                // while STATE_TURNING_ON and STATE_ON set the flag to true.
                val state = intent.getIntExtra(NfcAdapter.EXTRA_ADAPTER_STATE, NfcAdapter.STATE_OFF)
                isNFCEnable = !(state == NfcAdapter.STATE_OFF ||
                        state == NfcAdapter.STATE_TURNING_OFF)
            }
        }
    }
}
