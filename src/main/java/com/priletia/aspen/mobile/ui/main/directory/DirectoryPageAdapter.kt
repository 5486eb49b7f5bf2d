/*
 * Serves a fixed list of directory fragments to a ViewPager, one page for each list entry.
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the page on screen, and the other pages stay
 * started.
 */
package com.priletia.aspen.mobile.ui.main.directory

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.priletia.aspen.mobile.ui.shared.BaseFragment

/**
 * Pages of the directory; their order is the DirectoryFragment.DirectoryDataType index.
 */
class DirectoryPageAdapter(fm: FragmentManager, private val fragments: List<BaseFragment>)
  : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

  override fun getItem(position: Int): Fragment = fragments[position]

  override fun getCount(): Int = fragments.size
}
