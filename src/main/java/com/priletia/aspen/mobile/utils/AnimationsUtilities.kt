/*
 * expand measures the view at the width of its parent to find its full height, then grows it from
 * 1 px to that height. collapse shrinks the view from its measured height and then hides it with
 * GONE. Both animations run one millisecond per dp of height, while fadeIn and fadeOut use the
 * platform fade animations.
 */
package com.priletia.aspen.mobile.utils

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.Transformation

/**
 * Show/hide animations: expand and collapse change the view's height, fadeIn and fadeOut its
 * alpha. A faded-out view stays in the layout, only invisible.
 */
object AnimationsUtilities {

    fun expand(view: View) {
        // The width is fixed to the width of the parent and the height is left unbounded, so
        // measuredHeight is the height the content wants at that width. The parent must be a View
        // and already laid out, or else its width is 0.
        view.measure(
            View.MeasureSpec.makeMeasureSpec((view.parent as View).width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val targetHeight = view.measuredHeight
        // Starting at 1 px: a height of 0 would make the view skip layout and the animation.
        view.layoutParams.height = 1
        view.visibility = View.VISIBLE
        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // On the last frame the height goes back to WRAP_CONTENT, so the view can later
                // resize with its content. For example, a 200 px target at interpolatedTime 0.5
                // gets 100 px.
                view.layoutParams.height = if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT
                else (targetHeight * interpolatedTime).toInt()
                view.requestLayout()
            }

            override fun willChangeBounds() = true
        }
        // For example, 300 px on a screen of density 2 gives 150 ms.
        animation.duration = duration(view, targetHeight)
        view.startAnimation(animation)
    }

    fun collapse(view: View) {
        // Uses the last measured height, so the view must already have been laid out.
        val initialHeight = view.measuredHeight
        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                if (interpolatedTime == 1f) {
                    // On the last frame only the visibility changes. The height keeps its last
                    // animated value, and expand resets it when it runs.
                    view.visibility = View.GONE
                } else {
                    view.layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                    view.requestLayout()
                }
            }

            override fun willChangeBounds() = true
        }
        animation.duration = duration(view, initialHeight)
        view.startAnimation(animation)
    }

    fun fadeIn(view: View, context: Context) {
        view.visibility = View.VISIBLE
        view.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in))
    }

    fun fadeOut(view: View, context: Context) {
        val animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out)
        // fillAfter holds the last, transparent frame after the animation ends, and without it the
        // view would show again at once.
        animation.fillAfter = true
        view.startAnimation(animation)
    }

    /** One millisecond per dp of height. */
    private fun duration(view: View, height: Int) =
        (height / view.context.resources.displayMetrics.density).toLong()
}
