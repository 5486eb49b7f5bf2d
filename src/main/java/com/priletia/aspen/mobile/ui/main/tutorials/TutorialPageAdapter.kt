/*
 * Feeds a fixed list of prebuilt page fragments to a state-saving pager adapter that resumes only
 * the current page; a null list throws on access.
 */
package com.priletia.aspen.mobile.ui.main.tutorials

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.priletia.aspen.mobile.ui.shared.BaseFragment

class TutorialPageAdapter constructor (
        fm: FragmentManager,
        private val fragments: List<BaseFragment>?
) : FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(index: Int): Fragment = fragments?.get(index)!!

    override fun getCount(): Int = fragments?.size!!
}
