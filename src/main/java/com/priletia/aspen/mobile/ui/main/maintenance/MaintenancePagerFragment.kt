/*
 * Shows one maintenance order as a tabbed pager whose pages are four child fragments, all built
 * with the same maintenanceOrderId. The id is read from the navigation arguments in onViewCreated
 * and stored before setupViews runs. setupViews colours the tabs, creates the child fragments and
 * wraps them in MaintenanceDetailsPagerAdapter. It then attaches the adapter to the ViewPager and
 * links the TabLayout to that pager.
 */
package com.priletia.aspen.mobile.ui.main.maintenance

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.viewpager.widget.ViewPager
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.utils.ResourceProvider
import com.google.android.material.tabs.TabLayout
import javax.inject.Inject

class MaintenancePagerFragment : BaseFragment() {

    private lateinit var pagerAdapter: MaintenanceDetailsPagerAdapter
    private var maintenanceOrderId: Int? = null

    @Inject lateinit var resourceProvider: ResourceProvider
    @Inject lateinit var userPreferences: UserPreferences

    private val args by navArgs<MaintenancePagerFragmentArgs>()

    override fun getLayout(): Int = R.layout.fragment_maintenance_pager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to happen here, before onViewCreated, because setupViews reads the
        // lateinit resourceProvider and userPreferences, and reading either one before injection
        // throws.
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reading args builds MaintenancePagerFragmentArgs from the fragment's arguments, which
        // throws IllegalArgumentException if maintenanceOrderId was never passed.
        maintenanceOrderId = args.maintenanceOrderId
        setupViews()
    }

    private fun setupViews() {
        // Selected tab text uses the user's primary colour
        context?.run {
            // Inside run, getColor is called on the Context, so this whole block is skipped when
            // the fragment has no context.
            val unselectedColor = getColor(R.color.light_text)
            val tabs = requireView().findViewById<TabLayout>(R.id.tab_layout)
            tabs.setTabTextColors(unselectedColor, userPreferences.primaryColor)
        }

        // The order of this list gives the page order, so index 0 (details) is the first page
        // shown.
        val fragments = mutableListOf<BaseFragment>()
        fragments.add(MaintenanceDetailsFragment.newInstance(maintenanceOrderId = maintenanceOrderId))
        fragments.add(MaintenanceAttachmentsFragment.newInstance(maintenanceOrderId = maintenanceOrderId))
        fragments.add(MaintenanceTasksFragment.newInstance(maintenanceOrderId = maintenanceOrderId))
        fragments.add(MaintenanceCommentsFragment.newInstance(maintenanceOrderId = maintenanceOrderId))

        pagerAdapter = MaintenanceDetailsPagerAdapter(childFragmentManager, fragments, resourceProvider)
        requireView().findViewById<ViewPager>(R.id.pager).setAdapter(pagerAdapter)
        // This runs after setAdapter because the TabLayout builds its tabs from the pager's
        // current adapter.
        requireView().findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.pager))
    }
}
