/*
 * Shows a splash screen that greets the user by first name and names the amenity, both read from
 * the fragment arguments, then animates each text in turn before moving on to the times screen
 * with the same arguments. The animator that is currently running is kept in a field so that
 * onDestroyView can detach its callbacks and stop it. Without that, an end callback could start
 * the next animation or navigate after the view is gone.
 */
package com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.tabletBook

import android.animation.Animator
import android.animation.AnimatorInflater
import android.os.Bundle
import android.view.View
import androidx.core.animation.addListener
import androidx.navigation.fragment.findNavController
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.model.AmenityData
import com.priletia.aspen.mobile.model.TabletBookData
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.views.configurations.CustomTextView

class TabletBookSplashFragment : BaseFragment() {

    /**
     * Reassigned when the second animation starts, so only the animation running at teardown gets
     * cancelled; null if inflation returned nothing.
     */
    private var animator: Animator? = null

    override fun getLayout(): Int {
        return R.layout.fragment_tablet_book_splash
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Missing arguments or keys give null here, and the texts below fall back to an empty
        // string instead of failing.
        val tabletBookData = arguments?.getParcelable<TabletBookData>("arg_tablet_book_data")
        val amenity = arguments?.getParcelable<AmenityData>("arg_amenity")

        requireView().findViewById<CustomTextView>(R.id.tv_greeting).setText(
            getString(
                R.string.greeting, tabletBookData?.firstName ?: ""
            )
        )

        requireView().findViewById<CustomTextView>(R.id.tv_call_to_action).setText(
            getString(
                R.string.call_to_action, amenity?.amenityName ?: ""
            )
        )

        // Greeting animates first, then the call to action, then moves on to the time selection
        this@TabletBookSplashFragment.animator = animate(requireView().findViewById(R.id.tv_greeting), 1000L) {
            // Runs inside the first animator's end callback with no delay, so the call to action
            // starts as soon as the greeting finishes.
            this@TabletBookSplashFragment.animator = animate(requireView().findViewById(R.id.tv_call_to_action), 0L) {
                // Forwards the same argument bundle, so the times screen receives the tablet book
                // data and amenity unchanged.
                findNavController().navigate(R.id.action_tabletBookSplash_to_tabletBookTimes, this.arguments)
            }
        }
    }

    override fun onDestroyView() {
        // Listeners are removed before cancelling because cancelling an Animator also reports its
        // end, which would otherwise trigger the chained animation or navigation.
        this.animator?.removeAllListeners()
        this.animator?.cancel()

        super.onDestroyView()
    }

    /**
     * Inflates a fresh animator on each call, binds it to the target view, and starts it at once;
     * onEnd receives the finished animator.
     */
    private fun animate(target: Any, startDelay: Long, onEnd: ((animator: Animator) -> Unit)): Animator? {
        return AnimatorInflater.loadAnimator(context, R.animator.book_splash_in_out)?.apply {
            setTarget(target)
            this.startDelay = startDelay
            addListener(onEnd = onEnd)
            start()
        }
    }
}
