/*
 * Shows a form that asks for a profile photo and, where the stored preferences require them, an
 * age group and a gender, then reports the result through UpdateDetailsListener. setData fills the
 * spinners and wires the buttons before it makes the view visible. setImage stores the chosen
 * photo file, and the OK button checks that file before it hands the selected ids to the listener.
 * The file and the ids live in public fields that the spinner callbacks, setImage and the OK
 * handler share.
 */
package com.priletia.aspen.mobile.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.priletia.aspen.mobile.App
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.inflate
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.utils.CircleTransformation
import com.priletia.aspen.mobile.views.configurations.CustomButton
import com.priletia.aspen.mobile.views.configurations.CustomTextView
import com.squareup.picasso.Picasso
import java.io.File
import javax.inject.Inject

class UpdateDetailsDialog : FrameLayout {

    @Inject
    lateinit var picasso: Picasso

    @Inject
    lateinit var userPreferences: UserPreferences

    constructor(context: Context, attributes: AttributeSet) : super(context, attributes) {
        // The layout is inflated before injection. Injection needs the application context to be
        // App, or the cast throws, so picasso and userPreferences can't be read before this runs.
        inflate(R.layout.dialog_update_details, true)
        (context.applicationContext as App).component.injectInto(this)
    }

    /**
     * Set only by setImage or by callers; while it is null the OK button reports onPhotoMissing
     * instead of submitting.
     */
    var imageFile: File? = null
    /**
     * Both ids are written only by the spinner callbacks in setData or by callers, so they stay
     * null until one of those runs.
     */
    var ageGroupId: Int? = null
    var genderId: Int? = null

    fun setData(userData: UserData?, listener: UpdateDetailsListener) {
        // The same flags decide below whether each spinner gets data, so a hidden spinner is given
        // no list.
        findViewById<AppSpinnerView>(R.id.asv_age_group).setVisibleOrGone(userPreferences.isAgeRequired)
        findViewById<AppSpinnerView>(R.id.asv_gender).setVisibleOrGone(userPreferences.isGenderRequired)
        if (userPreferences.isAgeRequired) {
            userPreferences.profileAttributes?.ageGroups?.let { ageGroups ->
                val ageGroupIndex = ageGroups.indexOfFirst { it.id == userData?.ageGroupId }
                val ageGroupValues = ageGroups.map { it.name ?: "" }
                findViewById<AppSpinnerView>(R.id.asv_age_group)
                    .setData(ageGroupValues, object : AppSpinnerView.AppSpinnerListener {
                        override fun onItemSelected(position: Int?) {
                            position?.let {
                                ageGroupId = ageGroups[position - 1].id
                            }
                        }

                    }, ageGroupIndex + 1, true)
            }
        }
        if (userPreferences.isGenderRequired) {
            userPreferences.profileAttributes?.genders?.let { genders ->
                val genderIndex = genders.indexOfFirst { it.id == userData?.genderId }
                val genderValues = genders.map { it.name ?: "" }
                findViewById<AppSpinnerView>(R.id.asv_gender).setData(
                    genderValues, object : AppSpinnerView.AppSpinnerListener {
                        override fun onItemSelected(position: Int?) {
                            position?.let {
                                genderId = genders[position - 1].id
                            }
                        }
                    }, genderIndex + 1, true
                )
            }
        }
        findViewById<ImageView>(R.id.profile_photo).setOnClickListener {
            listener.onChoosePhoto()
        }
        findViewById<CustomButton>(R.id.btn_ok).setOnClickListener {
            // The photo is checked first; the ids may still be null and are passed as they are.
            if (imageFile == null) {
                listener.onPhotoMissing()
            } else {
                listener.onUpdateDetails(
                    ageGroupId,
                    genderId
                )
            }
        }
        findViewById<CustomTextView>(R.id.tv_back_to_login).setOnClickListener {
            listener.onLogoutClick()
        }
        // The view is made visible only after every view is wired; hideDialog reverses this.
        visibility = View.VISIBLE
    }

    fun hideDialog() {
        visibility = View.GONE
    }

    fun setImage(it: File) {
        imageFile = it
        // Loads the file center-cropped to 700 by 700 pixels and masked by CircleTransformation,
        // into the same photo view whose tap opens the chooser.
        picasso.load(it)
            .centerCrop().resize(700, 700)
            .transform(CircleTransformation())
            .into(findViewById<ImageView>(R.id.profile_photo))
    }

    /**
     * onChoosePhoto comes from the photo tap, onPhotoMissing or onUpdateDetails from OK, and
     * onLogoutClick from the back-to-login text.
     */
    interface UpdateDetailsListener {
        fun onLogoutClick()

        fun onPhotoMissing()

        fun onChoosePhoto()

        fun onUpdateDetails(ageGroupId: Int?, genderId: Int?)
    }

}
