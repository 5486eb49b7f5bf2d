/*
 * Shows a user's avatar either as a circular image loaded with Picasso or as initials over a
 * background tinted with the primary color from user preferences. Each display method makes one of
 * the two views visible and hides the other, so the last call decides what appears. setUserData
 * loads the photo URL when there is one and falls back to initials if loading fails or no URL
 * exists.
 */
package com.priletia.aspen.mobile.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.priletia.aspen.mobile.App
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.inflate
import com.priletia.aspen.mobile.extensions.setAssetColor
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.utils.CircleTransformation
import com.priletia.aspen.mobile.views.configurations.CustomTextView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import java.io.File
import javax.inject.Inject

class ProfileImageView(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    @Inject
    lateinit var picasso: Picasso

    @Inject
    lateinit var userPreferences: UserPreferences

    init {
        context.applicationContext.let {
            it as App
            // Injection must come before the tint below, which reads userPreferences.
            it.component.injectInto(this)
        }

        inflate(R.layout.view_profile_image, true)
        findViewById<ImageView>(R.id.iv_profile_initials_background).setAssetColor(userPreferences.primaryColor)
    }

    fun setUserData(userData: UserData?) {
        val imageURL = userData?.photo?.fileUrl
        if (imageURL != null) {
            loadImage(imageURL, object : Callback {
                // Nothing to do on success, since loadImage already showed the image view.
                override fun onSuccess() {}

                override fun onError(e: Exception?) {
                    setInitials(userData!!.initials) // userData is non-null here since its photo url was found
                }
            })
        } else {
            // Reached when userData is null or has no photo URL; null initials leave the text
            // empty.
            setInitials(userData?.initials)
        }
    }

    fun setImageFile(imageFile: File?) {
        // A null file leaves the current display unchanged.
        if (imageFile != null) {
            findViewById<RelativeLayout>(R.id.profile_initials_container).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_profile).visibility = View.VISIBLE
            // Picasso needs a resize target for centerCrop; the image is cropped to 700 by 700 and
            // then cut into a circle.
            picasso.load(imageFile).centerCrop().resize(700, 700).transform(CircleTransformation()).into(findViewById<ImageView>(R.id.iv_profile))
        }
    }

    fun setInitials(initials: String?) {
        findViewById<RelativeLayout>(R.id.profile_initials_container).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_profile).visibility = View.GONE

        findViewById<CustomTextView>(R.id.tv_profile_initials).text = initials
    }

    fun loadImage(url: String, callback: Callback) {
        findViewById<RelativeLayout>(R.id.profile_initials_container).visibility = View.GONE
        // The image view is shown before the load finishes; the callback handles any failure.
        findViewById<ImageView>(R.id.iv_profile).visibility = View.VISIBLE
        picasso.load(url).transform(CircleTransformation()).into(findViewById<ImageView>(R.id.iv_profile), callback)
    }
}
