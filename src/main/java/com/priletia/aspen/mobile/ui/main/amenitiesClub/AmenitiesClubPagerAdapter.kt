/*
 * Hands a view pager the fragment list it was given, one page per entry, and titles the pages from
 * string resources. Only the fragment on the current page is resumed, as set by the adapter
 * behaviour flag.
 */
package com.priletia.aspen.mobile.ui.main.amenitiesClub

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.utils.ResourceProvider

class AmenitiesClubPagerAdapter(
    fm: FragmentManager,
    private val fragments: List<BaseFragment>, 
    private val resourceProvider: ResourceProvider
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Position 1 gets the booking title. Position 0 and every position past 1 get the
        // upcoming-and-history title, so a third fragment would repeat the first title.
        return when(position) {
            0 -> resourceProvider.getString(R.string.upcoming_and_history)
            1 -> resourceProvider.getString(R.string.booking)
            else -> resourceProvider.getString(R.string.upcoming_and_history)
        }
    }
}
