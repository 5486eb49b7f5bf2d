/*
 * Pages a fixed list of pre-built waiver fragments, titling page 1 with the gym string and every
 * other page with the amenities text.
 */
package com.priletia.aspen.mobile.ui.main.digitalWaiver

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.utils.ResourceProvider

/**
 * With this behavior only the visible page is resumed; the other pages stay at most started.
 */
class DigitalWaiversPagerAdapter(
    fm: FragmentManager,
    private val fragments: List<BaseFragment>,
    private val resourceProvider: ResourceProvider,
    private val amenitiesText: String?
) :
    FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            1 -> resourceProvider.getString(R.string.covid_19_gym)
            else -> {
                "$amenitiesText"
            }
        }
    }

    /**
     * Returns the stored instance rather than creating a new one.
     */
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }
}
