/*
 * Shows the amenity digital waiver screen, with an optional video from the saved amenities video
 * URL and a subtitle naming the user's property. onCreate injects dependencies. onViewCreated
 * loads the user through the view model and shows progress. When a video URL exists, wiring the
 * buttons waits until the YouTube player is ready; otherwise it happens at once. The player and
 * its listener are kept in fields so onDestroyView can pause, detach and release them. The cancel
 * action goes back when hosted in MainActivity; otherwise the user's permissions pick the next
 * onboarding screen.
 */
package com.priletia.aspen.mobile.ui.main.digitalWaiver

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.ui.main.MainActivity
import com.priletia.aspen.mobile.ui.onboarding.setupProfile.enterDetails.EnterDetailsViewModel
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.utils.ResourceProvider
import com.priletia.aspen.mobile.utils.enums.UserPermissionType
import com.priletia.aspen.mobile.views.configurations.CustomButton
import com.priletia.aspen.mobile.views.configurations.CustomTextView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import javax.inject.Inject

class DigitalWaiverFragment : BaseFragment() {

    @Inject
    lateinit var resourceProvider: ResourceProvider

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var userPreferences: UserPreferences

    private lateinit var viewModel: EnterDetailsViewModel
    private var player: YouTubePlayer? = null
    private var playerListener: AbstractYouTubePlayerListener? = null

    /**
     * True only when an argument bundle exists and holds this key set to true, so a missing bundle
     * or key means false; the value is forwarded to the PDF screen.
     */
    private fun isFromDoorAccess(): Boolean {
        return (arguments != null && arguments?.getBoolean("arg_is_from_door_access", false) == true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run here, before onViewCreated reads userPreferences, or the lateinit
        // fields would throw.
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        // Progress stays up until a setupViews path runs; with a video, that happens in the
        // player's onReady callback, so the buttons have no listeners before then.
        showProgress(true)
        if (!userPreferences.getAmenitiesVideoUrl().isNullOrEmpty()) {
            // The listener is also stored in playerListener so onDestroyView can remove it from
            // the same view.
            requireView().findViewById<YouTubePlayerView>(R.id.youtube_player_view).addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
                override fun onReady(youTubePlayer: YouTubePlayer) {
                    player = youTubePlayer
                    // The URL is read again inside the callback; if it is now null, no video
                    // loads, but progress is still hidden and the views are still wired.
                    userPreferences.getAmenitiesVideoUrl()?.let {
                        youTubePlayer.loadVideo(it, 0f)
                    }
                    showProgress(false)
                    setupViews()
                }
            }.also { playerListener = it })
        } else {
            showProgress(false)
            setupViews()
        }
    }

    private fun setupViews() {
        // If the layout has no waiver button, this returns early, and the cancel text gets no
        // click listener either.
        if (requireView().findViewById<CustomButton>(R.id.btn_view_waiver) == null){
            return
        }
        requireView().findViewById<CustomButton>(R.id.btn_view_waiver).apply {
            setOnClickListener {
                player?.pause()
                showProgress(true)
                // Marks this as the main waiver and passes the door-access flag on to the PDF
                // screen.
                val bundle = Bundle().apply {
                    putBoolean("arg_is_main_waiver", true)
                    putBoolean("arg_is_from_door_access", isFromDoorAccess())
                }
                findNavController().navigate(
                    R.id.action_digitalWaiverFragment_to_pdfFragment,
                    bundle
                )
            }
        }
        requireView().findViewById<CustomTextView>(R.id.tv_cancel).apply {
            setOnClickListener {
                player?.pause()
                // Outside MainActivity, the select-properties permission wins over
                // send-invitation. If neither permission is held, or userData has not loaded yet,
                // navigation goes to the finish-setup screen.
                if (activity is MainActivity) {
                    activity?.onBackPressed()
                } else {
                    if (viewModel.userData.value?.hasPermission(UserPermissionType.OnBoardingSelectProperties) == true) {
                        showSelectPropertyToManage()
                    } else if (viewModel.userData.value?.hasPermission(UserPermissionType.OnBoardingSendInvitation) == true) {
                        showInviteEmployeesScreen()
                    } else {
                        showSetupCompleteScreen()
                    }
                }
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_digital_waiver
    }

    override fun onDestroyView() {
        // Pause and release the player when the view is torn down.
        player?.pause()
        // The player view is released and the listener removed only while the view can still be
        // found.
        view?.findViewById<YouTubePlayerView>(R.id.youtube_player_view)?.let { playerView ->
            playerListener?.let { playerView.removeYouTubePlayerListener(it) }
            playerView.release()
        }
        // Clearing the fields means a later pause call through player does nothing instead of
        // reaching a released player.
        playerListener = null
        player = null
        super.onDestroyView()
    }

    private fun showSetupCompleteScreen() {
        findNavController().navigate(R.id.action_digitalWaiver_to_finishSetup)
    }

    private fun showInviteEmployeesScreen() {
        findNavController().navigate(R.id.action_digitalWaiver_to_inviteEmployees)
    }

    private fun showSelectPropertyToManage() {
        findNavController().navigate(R.id.action_digitalWaiver_to_selectPropertyToManage)
    }

    private fun initViewModel() {
        // loadUser fills userData, which the observer below turns into the subtitle.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(
            EnterDetailsViewModel::class.java
        )
        viewModel.loadUser()

        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed.
        viewModel.userData.observe(viewLifecycleOwner, object : Observer<UserData> {
            override fun onChanged(data: UserData) {
                requireView().findViewById<CustomTextView>(R.id.tv_subtitle).text = getString(R.string.amenity_waiver_subtitle, data.property?.propertyName)
            }
        })
    }

}
