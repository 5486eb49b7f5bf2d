/*
 * Hosts a tabbed pager of waiver lists, built once the repository delivers the current user.
 * Dependencies are injected in onCreate, before onViewCreated reads them to style the tabs and
 * build the pages. The first page always lists the AspenClub waiver type. A Gym page is appended
 * only for users whose signedWaiver is 1, and the pager adapter titles pages by position to match
 * that order.
 */
package com.priletia.aspen.mobile.ui.main.digitalWaiver

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.observeOnce
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.utils.ResourceProvider
import com.priletia.aspen.mobile.utils.enums.UserPermissionType
import com.priletia.aspen.mobile.utils.enums.WaiverType
import kotlinx.android.synthetic.main.fragment_digital_waivers.*
import javax.inject.Inject

class DigitalWaiversFragment : BaseFragment() {

    @Inject
    lateinit var userPreferences: UserPreferences

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var resourceProvider: ResourceProvider

    override fun getLayout(): Int {
        return R.layout.fragment_digital_waivers
    }

    private lateinit var pagerAdapter: DigitalWaiversPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        // Unselected tabs use the light text color and the selected tab uses the stored primary
        // color; this is skipped while no context is attached.
        context?.let { context ->
            tab_layout.setTabTextColors(
                context.getColor(R.color.light_text),
                userPreferences.primaryColor
            )
        }

        // The pager gets no adapter until this callback runs, so the tabs stay empty until the
        // user arrives.
        userRepository
            .getCurrentUser()
            .observeOnce(Observer { user ->
                val fragments = ArrayList<BaseFragment>()
                fragments.add(DigitalWaiversListFragment.newInstance(WaiverType.AspenClub))

                if (user.signedWaiver == 1) {
                    fragments.add(DigitalWaiversListFragment.newInstance(WaiverType.Gym))
                }
                pagerAdapter = DigitalWaiversPagerAdapter(
                    childFragmentManager,
                    fragments,
                    resourceProvider,
                    amenitiesText = userPreferences.getAmenitiesText()
                )
                pager.adapter = pagerAdapter
                tab_layout.setupWithViewPager(pager)

                if (user.hasPermission(UserPermissionType.ShowServiceRequestTab))
                    // Jumps straight to the second page, without animation, for users with the
                    // service-request tab permission.
                    pager.setCurrentItem(1, false)
            })
    }
}
