/*
 * Builds a themed top bar whose left option button, popup menu and up to three right-side buttons
 * change with the chosen toolbar type, and forwards taps to one listener. Construction injects
 * preferences, inflates the layout and wires click handlers, in that order, and setType then picks
 * which left control shows. Callers can assign the listener and configure the buttons after
 * construction, because every handler reads the listener only when a tap happens.
 */
package com.priletia.aspen.mobile.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import com.priletia.aspen.mobile.App
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.inflate
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.preferences.UserPreferences
import kotlinx.android.synthetic.main.view_app_toolbar.view.*
import javax.inject.Inject

class AppToolbar(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    @Inject
    lateinit var userPreferences: UserPreferences

    var title: String? = null
            /**
             * Renamed on the JVM because the generated setter would otherwise clash with
             * setTitle(String?) below; both paths end here and update the text view.
             */
            @JvmName("setTitleText") set(title) {
                tv_title.text = title
                field = title
            }

    fun setTitle(title: String?) { this.title = title }

    var listener: AppToolbarListener? = null

    private var type: AppToolbarType = AppToolbarType.Normal

    private fun setupUI() {
        app_toolbar.setBackgroundColor(userPreferences.getSecondaryColor())

        // Builds a fresh PopupMenu on every tap, anchored to the tapped button.
        btnPopUpMenu.setOnClickListener {
            val popup = PopupMenu(it.context, it)
            popup.menuInflater.inflate(R.menu.logout_menu, popup.menu)
            // Every item is reported as handled, but only the logout item reaches the listener.
            popup.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.logout -> {
                        listener?.onLogoutClicked()
                        true
                    }
                    else ->
                        true
                }
            }

            popup.setOnDismissListener {
                listener?.onDismissPopup()
            }

            popup.show()
        }

        iv_option.setOnClickListener {
            // Reads type at tap time, so a later setType changes the action without rebinding the
            // handler.
            when (type) {
                AppToolbarType.Normal -> listener?.onMenuClicked()
                AppToolbarType.Back -> listener?.onBackClicked()
                AppToolbarType.None, AppToolbarType.Logout -> {}
            }
        }
    }

    /**
     * For Normal and Back the popup button keeps whatever visibility it already had.
     */
    fun setType(type: AppToolbarType) {
        this.type = type
        setOptionButton()
        if (type == AppToolbarType.Logout) {
            btnPopUpMenu.visibility = View.VISIBLE
        }
    }

    /**
     * A null src leaves the previous image in place, so callers can toggle visibility without
     * resupplying it; the click listener is replaced on every call. The two methods below follow
     * the same rules.
     */
    fun setRightButton(show: Boolean, onClickListener: OnClickListener?, src: Int? = null) {
        src?.let { right_button.setImageResource(it) }

        right_button.setVisibleOrGone(show)
        right_button.setOnClickListener(onClickListener)
    }

    fun setRightSecondButton(show: Boolean, onClickListener: OnClickListener?, src: Int? = null) {
        src?.let { right_second_button.setImageResource(it) }

        right_second_button.setVisibleOrGone(show)
        right_second_button.setOnClickListener(onClickListener)
    }

    fun setRightTextButton(show: Boolean, onClickListener: OnClickListener?, text: String? = null) {
        text?.let { right_text_button.text = it }
        right_text_button.setVisibleOrGone(show)
        right_text_button.setOnClickListener(onClickListener)
    }

    private fun setOptionButton() {
        // Example: Back maps to ic_back, so the option icon shows and the logo hides; None and
        // Logout have no icon and show the logo instead.
        val iconRes = type.icon
        if (iconRes != null) {
            iv_option.visibility = View.VISIBLE
            iv_logo.visibility = View.GONE

            iv_option.setImageDrawable(resources.getDrawable(iconRes, context.theme))
        } else {
            iv_option.visibility = View.GONE
            iv_logo.visibility = View.VISIBLE
            // Reached for None and Logout. The popup button is shown only for Logout.
            btnPopUpMenu.setVisibleOrGone(type == AppToolbarType.Logout)
        }
    }

    enum class AppToolbarType {
        Normal,
        Back,
        None,
        Logout;

        val icon: Int?
            get() = when (this) {
                Normal -> R.drawable.ic_menu
                Back -> R.drawable.ic_back
                None, Logout -> null
            }
    }

    /**
     * Injection must come before setupUI, which reads userPreferences, and inflation must come
     * before any access to the synthetic view references.
     */
    init {
        (context.applicationContext as App).component.injectInto(this)

        inflate(R.layout.view_app_toolbar, true)

        setupUI()
    }

    /**
     * All callbacks are optional: with no listener set, taps do nothing.
     */
    interface AppToolbarListener {
        fun onMenuClicked()

        fun onBackClicked()

        fun onDismissPopup()

        fun onLogoutClicked()
    }
}
