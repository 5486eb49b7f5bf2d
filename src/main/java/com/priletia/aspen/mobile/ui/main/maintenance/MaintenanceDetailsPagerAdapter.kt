/*
 * Serves a caller-supplied list of fragments as swipeable tabs on the maintenance details screen.
 * It titles each tab by its position alone. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the
 * visible page reaches the resumed state.
 */
package com.priletia.aspen.mobile.ui.main.maintenance

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.utils.ResourceProvider

class MaintenanceDetailsPagerAdapter(fm: FragmentManager,
                                     private val fragments: List<BaseFragment>,
                                     private val resourceProvider: ResourceProvider)
  : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

  override fun getItem(position: Int): Fragment = fragments[position]

  override fun getCount(): Int = fragments.size

  /**
   * Titles are fixed by index, so the fragment list must use this order: 0 details, 1 attachments,
   * 2 tasks, 3 comments; index 4 and every later index get the history title.
   */
  override fun getPageTitle(position: Int): CharSequence {
    return when(position) {
      0 -> resourceProvider.getString(R.string.maintenance_details)
      1 -> resourceProvider.getString(R.string.maintenance_attachment)
      2 -> resourceProvider.getString(R.string.maintenance_tasks)
      3 -> resourceProvider.getString(R.string.maintenance_comments)
      else -> resourceProvider.getString(R.string.maintenance_history)
    }
  }

}
