/*
 * Builds a profile card that tells whether a user has a gym session and a signed waiver, and
 * offers the matching next step. The host calls setData, which loads the photo, picks one of three
 * states, wires the single button and then makes the card visible. The button always hides the
 * card, and in two of the states it also passes the booking id or the amenity to the
 * CheckWaiverListener given to setData. The injected preferences supply the state colours.
 */
package com.priletia.aspen.mobile.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.priletia.aspen.mobile.App
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.inflate
import com.priletia.aspen.mobile.model.AmenityData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.utils.CircleTransformation
import com.priletia.aspen.mobile.views.configurations.CustomTextView
import com.squareup.picasso.Picasso
import javax.inject.Inject

class CheckWaiverDialog(context: Context, attributes: AttributeSet) :
    FrameLayout(context, attributes) {

    @Inject
    lateinit var picasso: Picasso

    @Inject
    lateinit var userPreferences: UserPreferences

    lateinit var listener: CheckWaiverListener

    /**
     * Inflation and injection both run in the constructor, so picasso and userPreferences are set
     * before any caller can reach setData.
     */
    init {
        inflate(R.layout.dialog_check_waiver, true)
        val app = context.applicationContext as App
        app.component.injectInto(this)
    }

    fun setData(
        fullName: String?,
        photo: String?,
        waiverSigned: Boolean,
        haveSession: Boolean,
        listener: CheckWaiverListener,
        bookingId: Int?,
        amenity: AmenityData?
    ) {
        // The photo is centre-cropped to 100 by 100 pixels and then drawn through
        // CircleTransformation.
        picasso.load(photo)
            .centerCrop()
            .resize(100, 100)
            .transform(CircleTransformation())
            .into(findViewById<ImageView>(R.id.iv_profile_photo))

        findViewById<CustomTextView>(R.id.full_name).text = fullName
        // The session check comes first. With haveSession false the card offers booking even when
        // waiverSigned is true, and only with a session does waiverSigned choose between done and
        // sign.
        if (!haveSession) {
            // setOnClickListener replaces any handler left by an earlier setData call, so the
            // button carries one action at a time.
            findViewById<CustomTextView>(R.id.tv_button).setOnClickListener {
                hideDialog()
                listener.onBookGymClick(amenity)
            }
            findViewById<CustomTextView>(R.id.tv_button).text =
                context.getString(R.string.book_gym)
            findViewById<CustomTextView>(R.id.tv_button).setTextColor(userPreferences.errorColor)
            findViewById<CustomTextView>(R.id.tv_status).text = context.getString(R.string.no_gym_session_found)
            findViewById<LinearLayout>(R.id.dialog).setBackgroundColor(userPreferences.errorColor)
        } else if (waiverSigned) {
            findViewById<CustomTextView>(R.id.tv_button).setOnClickListener { hideDialog() }
            findViewById<CustomTextView>(R.id.tv_button).text = context.getString(R.string.done)
            findViewById<CustomTextView>(R.id.tv_button).setTextColor(userPreferences.getSuccessColor())
            findViewById<CustomTextView>(R.id.tv_status).text =
                context.getString(R.string.waiver_is_signed)
            findViewById<LinearLayout>(R.id.dialog).setBackgroundColor(userPreferences.getSuccessColor())
        } else {
            findViewById<CustomTextView>(R.id.tv_button).setOnClickListener {
                hideDialog()
                listener.onSignWaiverClick(bookingId)
            }
            findViewById<CustomTextView>(R.id.tv_button).text =
                context.getString(R.string.sign_waiver)
            findViewById<CustomTextView>(R.id.tv_button).setTextColor(userPreferences.errorColor)
            findViewById<CustomTextView>(R.id.tv_status).text =
                context.getString(R.string.waiver_is_not_signed)
            findViewById<LinearLayout>(R.id.dialog).setBackgroundColor(userPreferences.errorColor)
        }
        // The card is shown only after every text and colour for the chosen state is set.
        visibility = VISIBLE
    }

    /**
     * GONE rather than INVISIBLE, so the card takes no layout space until setData runs again.
     */
    fun hideDialog() {
        visibility = GONE
    }

    interface CheckWaiverListener {
        fun onSignWaiverClick(bookingId: Int?)
        fun onBookGymClick(amenity: AmenityData?)
    }
}
