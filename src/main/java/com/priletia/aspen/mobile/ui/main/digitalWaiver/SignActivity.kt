/*
 * Collects a hand-drawn signature and stores it in user preferences as a Base64 PNG string.
 * Creation loads the layout, injects dependencies, then colors the background and an icon from
 * preference values before wiring three buttons. Clear wipes the drawing canvas, cancel closes
 * without storing anything, and submit encodes the current drawing, saves it and closes. Any
 * screen that later reads the signature image from preferences sees the last submitted drawing.
 */
package com.priletia.aspen.mobile.ui.main.digitalWaiver

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.util.Base64
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.priletia.aspen.mobile.App
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.setAssetColor
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.views.configurations.CustomButton
import com.priletia.aspen.mobile.views.configurations.CustomTextView
import com.kyanogen.signatureview.SignatureView
import java.io.ByteArrayOutputStream
import javax.inject.Inject

class SignActivity : FragmentActivity() {

    @Inject
    lateinit var userPreferences: UserPreferences

    @Inject
    lateinit var userRepository: UserRepository

    /**
     * Assigned only in the submit handler, so reading it before a submit would throw.
     */
    private lateinit var bitmap: Bitmap

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign)
        (applicationContext as App).component.injectInto(this)
        // Color.parseColor throws IllegalArgumentException if the stored color string cannot be
        // parsed.
        findViewById<FrameLayout>(R.id.activity_sign).setBackgroundColor(Color.parseColor(userPreferences.getBackgroundColor()))
        setupViews()
    }

    private fun setupViews() {
        findViewById<ImageView>(R.id.iv_drive_signature).setAssetColor(userPreferences.primaryColor)

        findViewById<CustomButton>(R.id.btn_cancel).setOnClickListener {
            finish()
        }

        findViewById<CustomTextView>(R.id.tv_clear).setOnClickListener {
            findViewById<SignatureView>(R.id.signature_view).clearCanvas()
        }

        findViewById<CustomButton>(R.id.btn_submit).setOnClickListener {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap = findViewById<SignatureView>(R.id.signature_view).getSignatureBitmap()
            val stream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            val imageBytes = stream.toByteArray()
            // NO_WRAP yields one line with no embedded newlines, so the value fits in a single
            // preference string.
            val encoded = Base64.encodeToString(imageBytes, Base64.NO_WRAP)
            userPreferences.setSignatureImage(encoded)
            finish()
        }
    }
}
