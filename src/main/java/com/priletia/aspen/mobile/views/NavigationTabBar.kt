/*
 * A bottom tab bar with one NavigationTabBarItem per NavigationTabType. It keeps exactly one item
 * shown as active. Construction injects, inflates and then wires the items, which starts with
 * Welcome active. setup stores the listener and shows only the tabs in the given list. Taps and
 * programmatic calls both go through selectItem, which updates every item's active state and then
 * notifies the listener. The badge methods forward counts to specific items.
 */
package com.priletia.aspen.mobile.views

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.priletia.aspen.mobile.App
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.inflate
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.utils.enums.NavigationTabType
import kotlinx.android.synthetic.main.view_navigation_tab_bar.view.*
import javax.inject.Inject

class NavigationTabBar(
  context: Context,
  attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

  private var listener: CustomTabBarListener? = null

  @Inject
  lateinit var userPreferences: UserPreferences

  /**
   * Injection comes before setupView because setupView reads userPreferences. Inflation also
   * precedes it because it touches the child views.
   */
  init {
    (context.applicationContext as App).component.injectInto(this)

    inflate(R.layout.view_navigation_tab_bar, true)

    setupView()
  }

  private fun setupView() {

    // This visibility holds only until setup runs, because setup sets the amenities tab's
    // visibility again from its list.
    tab_bar_amenities_club.setVisibleOrGone(userPreferences.hasAmenities())

    // Click listeners are attached before the setActive calls below. Attaching a listener makes a
    // view clickable, and setActive then turns clickability off for the active tab.
    tab_bar_home.setOnClickListener { selectItem(NavigationTabType.Welcome) }
    tab_bar_service_requests.setOnClickListener { selectItem(NavigationTabType.ServiceRequests) }
    tab_bar_amenities_club.setOnClickListener { selectItem(NavigationTabType.AspenClub) }
    tab_bar_directory.setOnClickListener { selectItem(NavigationTabType.Directory) }
    tab_bar_chat.setOnClickListener { selectItem(NavigationTabType.Chat) }
    tab_bar_conversations.setOnClickListener { selectItem(NavigationTabType.Conversations) }
    tab_bar_notifications.setOnClickListener { selectItem(NavigationTabType.Notifications) }

    // The initial selection is applied directly rather than through selectItem, so no listener is
    // called. None is set yet in any case.
    tab_bar_home.setActive(true)
    tab_bar_service_requests.setActive(false)
    tab_bar_amenities_club.setActive(false)
    tab_bar_directory.setActive(false)
    tab_bar_chat.setActive(false)
    tab_bar_conversations.setActive(false)
    tab_bar_notifications.setActive(false)
  }

  /**
   * Only changes visibility and leaves the current selection as it is. A tab missing from
   * tabBarItems is hidden. For example, the list [Welcome, Chat] hides the other five tabs.
   */
  fun setup(listener: CustomTabBarListener, tabBarItems: List<NavigationTabType>) {
    this.listener = listener

    tab_bar_home.setVisibleOrGone(
      tabBarItems.contains(
        NavigationTabType.Welcome
      )
    )
    tab_bar_service_requests.setVisibleOrGone(tabBarItems.contains(NavigationTabType.ServiceRequests))
    tab_bar_amenities_club.setVisibleOrGone(tabBarItems.contains(NavigationTabType.AspenClub))
    tab_bar_directory.setVisibleOrGone(tabBarItems.contains(NavigationTabType.Directory))
    tab_bar_chat.setVisibleOrGone(tabBarItems.contains(NavigationTabType.Chat))
    tab_bar_conversations.setVisibleOrGone(tabBarItems.contains(NavigationTabType.Conversations))
    tab_bar_notifications.setVisibleOrGone(tabBarItems.contains(NavigationTabType.Notifications))
  }

  /**
   * Each item compares itself with item, so exactly one becomes active and the rest inactive.
   */
  fun selectItem(item: NavigationTabType) {
    tab_bar_home.setActive(item == NavigationTabType.Welcome)
    tab_bar_service_requests.setActive(item == NavigationTabType.ServiceRequests)
    tab_bar_amenities_club.setActive(item == NavigationTabType.AspenClub)
    tab_bar_directory.setActive(item == NavigationTabType.Directory)
    tab_bar_chat.setActive(item == NavigationTabType.Chat)
    tab_bar_conversations.setActive(item == NavigationTabType.Conversations)
    tab_bar_notifications.setActive(item == NavigationTabType.Notifications)

    // Does nothing before setup because listener is still null. Programmatic calls notify the
    // listener just like taps.
    listener?.onItemClicked(item)
  }

  fun setNotificationBadge(counter: Int) {
    tab_bar_notifications.setBadge(counter)
  }

  fun setHomeBadge(isVisible: Boolean) {
    tab_bar_home.setHomeBadge(isVisible)
  }

  /**
   * The same unread count appears on both the chat and conversations tabs.
   */
  fun setChatBadge(counter: Int) {
    tab_bar_chat.setBadge(counter)
    tab_bar_conversations.setBadge(counter)
  }

  interface CustomTabBarListener {
    fun onItemClicked(item: NavigationTabType)
  }
}
