/*
 * A single tab item made of an icon, a title, a count badge and a separate home badge. The init
 * block reads the normal and selected icons, the title and two boolean flags from the styled
 * attributes. For non-Aspen apps those flags replace the icons with default ones, and the
 * amenities item takes its title from preferences. setActive switches between the two stored
 * drawables and colours, while the badge methods only toggle the badge views.
 */
package com.priletia.aspen.mobile.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.priletia.aspen.mobile.App
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.setAssetColor
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.preferences.UserPreferences
import kotlinx.android.synthetic.main.view_navigation_tab_bar_item.view.*
import javax.inject.Inject

class NavigationTabBarItem @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

  @Inject
  lateinit var userPreferences: UserPreferences

  private var drawable: Drawable? = null
  private var selectedDrawable: Drawable? = null

  init {
    (context.applicationContext as App).component.injectInto(this)

    val inflater = LayoutInflater.from(context)
    inflater.inflate(R.layout.view_navigation_tab_bar_item, this, true)

    // Without attrs both drawables stay null and no title is set, so setActive would show an empty
    // icon.
    attrs?.let {
      // Values are read by position in the styleable array. Missing icons fall back to the home
      // drawables.
      val typedArray = context.obtainStyledAttributes(it, R.styleable.navigation_tab_bar_item_attributes, 0, 0)
      drawable = resources.getDrawable(typedArray.getResourceId(0, R.drawable.ic_home), context.theme)
      selectedDrawable = resources.getDrawable(typedArray.getResourceId(3, R.drawable.ic_home_selected), context.theme)
      val title = typedArray.getString(4)
      val isAmenitiesMenu = typedArray.getBoolean(1, false)
      val isServiceRequestMenu = typedArray.getBoolean(2, false)

      // The overrides apply only outside the Aspen app. If both flags are set, the amenities block
      // runs last and its icons win.
      if (!userPreferences.isAspenApp() && isServiceRequestMenu) {
        drawable = context.getDrawable(R.drawable.ic_service_request_default)
        selectedDrawable = context.getDrawable(R.drawable.ic_service_request_default_selected)
      }

      if (!userPreferences.isAspenApp() && isAmenitiesMenu) {
        drawable = context.getDrawable(R.drawable.ic_amenities_club_default)
        selectedDrawable = context.getDrawable(R.drawable.ic_amenities_club_default_selected)
      }

      // Starts with the unselected icon. NavigationTabBar calls setActive right after inflation to
      // set the real state.
      iv_icon.setImageDrawable(drawable)

      if (isAmenitiesMenu) {
        tv_title.text = userPreferences.getAmenitiesText()
      } else {
        tv_title.text = title
      }

      // The TypedArray is recycled only after all reads are done.
      typedArray.recycle()
    }

    orientation = LinearLayout.HORIZONTAL
  }

  fun setActive(isActive: Boolean) {
    // The active item is not clickable, so tapping the selected tab fires nothing.
    isClickable = !isActive
    if (isActive) {
      iv_icon.setImageDrawable(selectedDrawable)
      iv_icon.setAssetColor(userPreferences.primaryColor)
      tv_title.setTextColor(userPreferences.primaryColor)
    } else {
      iv_icon.setImageDrawable(drawable)
      // The inactive tint is a fixed colour literal, while the active state uses the preference
      // colour.
      iv_icon.setAssetColor(Color.parseColor("#010002"))
      tv_title.setTextColor(resources.getColor(R.color.app_black, context.theme))
    }
  }

  fun setBadge(count: Int) {
    // Examples: 150 shows the max-counter string, 5 shows "5", and 0 or any negative count hides
    // the badge. The text is still set in those cases.
    val text = if (count > 99) resources.getString(R.string.max_notification_counter) else count.toString()
    iv_badge.text = text
    iv_badge.setVisibleOrGone(count > 0)
  }

  /**
   * Independent of the numeric badge, so a single item can show both.
   */
  fun setHomeBadge(isVisible: Boolean) {
    iv_badge_home.setVisibleOrGone(isVisible)
  }
}
