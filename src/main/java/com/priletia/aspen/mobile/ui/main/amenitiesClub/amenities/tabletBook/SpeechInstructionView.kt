/*
 * A vertical row of two instruction texts above five dots that pulse in a travelling wave. The
 * constructor injects preferences, inflates the layout and fills both texts from XML attributes.
 * Attaching to a window tints the dots with the user's primary color and starts one looping
 * animator per dot, each stored in `animators`. Detaching cancels every stored animator, which
 * also stops its restart loop.
 */
package com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.tabletBook

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout

import com.priletia.aspen.mobile.App
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.inflate
import com.priletia.aspen.mobile.extensions.setAssetColor
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.views.configurations.CustomTextView

import javax.inject.Inject

class SpeechInstructionView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Injected in the constructor, so it is set before `onAttachedToWindow` reads `primaryColor`.
     */
    @Inject
    lateinit var userPreferences: UserPreferences

    /**
     * Each dot's running set, kept so `onDetachedFromWindow` can cancel it; entries are added on
     * every attach.
     */
    private val animators = arrayListOf<Animator>()

    init {
        (context.applicationContext as App).component.injectInto(this)
        inflate(R.layout.view_speech_instruction, true)
        orientation = VERTICAL

        // The two texts are read by index in the order the styleable declares its attributes; a
        // missing attribute gives null, which leaves that text empty.
        val style = context.obtainStyledAttributes(attrs, R.styleable.SpeechInstructionView)
        findViewById<CustomTextView>(R.id.tv_instruction_1).text = style.getString(0)
        findViewById<CustomTextView>(R.id.tv_instruction_2).text = style.getString(1)

        // The typed array must not be read after recycling, so both texts are copied out first.
        style.recycle()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setAssetsColor()
        val dots = arrayOf<ImageView>(
                findViewById(R.id.v_dot_1),
                findViewById(R.id.v_dot_2),
                findViewById(R.id.v_dot_3),
                findViewById(R.id.v_dot_4),
                findViewById(R.id.v_dot_5)
        )
        // Stagger the dots so the pulse travels along the row
        for (i in 0..4) {
            // Delays come out as 0, 150, 300, 450 and 600 ms; a null result from `animate` is
            // simply not stored.
            animate(dots[i], i * 150L)?.let {
                animators.add(it)
            }
        }
    }

    private fun setAssetsColor() {
        (findViewById(R.id.v_dot_1) as ImageView).setAssetColor(userPreferences.primaryColor)
        (findViewById(R.id.v_dot_2) as ImageView).setAssetColor(userPreferences.primaryColor)
        (findViewById(R.id.v_dot_3) as ImageView).setAssetColor(userPreferences.primaryColor)
        (findViewById(R.id.v_dot_4) as ImageView).setAssetColor(userPreferences.primaryColor)
        (findViewById(R.id.v_dot_5) as ImageView).setAssetColor(userPreferences.primaryColor)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animators.forEach { it.cancel() }
    }

    /**
     * Loads the `listening` set, points it at the dot and starts it after the given delay; returns
     * the started set, or null when the load yields null.
     */
    private fun animate(target: Any, initialStartDelay: Long): Animator? {
        return (AnimatorInflater.loadAnimator(context, R.animator.listening) as AnimatorSet?)?.apply {
            setTarget(target)
            startDelay = initialStartDelay
            // Restart without delay each time the set ends, so it loops
            addListener(object : Animator.AnimatorListener {
                // Each listener has its own flag, so cancelling one dot's set stops only that
                // dot's loop.
                private var cancelled = false
                override fun onAnimationEnd(animator: Animator) {
                    // Cancelling a set also reports an end afterwards, and this check keeps that
                    // end from restarting it.
                    if (cancelled) return
                    // Only the first run waits; all dots share one animator resource, so the
                    // offsets from the first run carry through later runs.
                    startDelay = 0
                    start()
                }
                override fun onAnimationCancel(animator: Animator) { cancelled = true }
                override fun onAnimationRepeat(animator: Animator) {}
                override fun onAnimationStart(animator: Animator) {}
            })
            start()
        }
    }
}
