/*
 * A booking-complete screen that tints a done icon with the success color and thanks the user by
 * first name for the booked time. It then counts down `MAX_TIMEOUT` seconds on screen and
 * navigates up when the count finishes. The countdown subscription lives in `disposables`, which
 * is cleared in `onDestroyView`, so the timer stops when the view goes away.
 */
package com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.tabletBook

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.navigation.fragment.findNavController

import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.setAssetColor
import com.priletia.aspen.mobile.model.TabletBookData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.views.configurations.CustomTextView

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class TabletBookDoneFragment : BaseFragment() {

    companion object {
        /**
         * Seconds shown before leaving; used both as the first label and as the number of ticks.
         */
        const val MAX_TIMEOUT = 10
    }

    @Inject lateinit var userPreferences: UserPreferences

    private val disposables = CompositeDisposable()

    override fun getLayout(): Int {
        return R.layout.fragment_tablet_book_done
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen before `onViewCreated`, because `setupViews` reads
        // `userPreferences`.
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        initTimer()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing the timer here stops later ticks from calling `requireView` on a view that no
        // longer exists.
        disposables.clear()
    }

    private fun setupViews() {
        requireView().findViewById<ImageView>(R.id.iv_done).setAssetColor(userPreferences.getSuccessColor())
        val tabletBookData = arguments?.getParcelable<TabletBookData>("arg_tablet_book_data")
        // A missing booking argument puts "null" into the greeting in place of the name.
        requireView().findViewById<CustomTextView>(R.id.tv_thanks).text = getString(R.string.book_thanks, tabletBookData?.firstName)
        val timeFormatted = arguments?.getString("arg_time_formatted")
        requireView().findViewById<CustomTextView>(R.id.tv_thanks_text).text = getString(R.string.book_thanks_text, timeFormatted)
        // Shows 10 until the first tick arrives one second later.
        requireView().findViewById<CustomTextView>(R.id.tv_seconds).text = MAX_TIMEOUT.toString()
    }

    // Counts down once per second, then leaves the screen
    private fun initTimer() {
        // Ticks t = 0..9 map to 10 − t − 1, so the label reads 9, 8, … 0 at seconds 1 to 10;
        // errors are ignored and then do not navigate.
        disposables.add(Flowable.interval(1, TimeUnit.SECONDS)
                .take(MAX_TIMEOUT.toLong())
                .map({ t -> MAX_TIMEOUT - t - 1 })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ seconds ->
                    requireView().findViewById<CustomTextView>(R.id.tv_seconds).text = seconds.toString()
                }, {}, {
                    // Runs on completion, right after the tick that shows 0.
                    findNavController().navigateUp()
                }))
    }
}
