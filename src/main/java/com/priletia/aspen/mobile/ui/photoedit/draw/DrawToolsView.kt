/*
 * A sliding toolbar for a drawing canvas. It moves vertically between shown (translation 0) and
 * hidden (a dimension offset), and each of three tool buttons switches in one panel: brush width,
 * opacity or colour palette. Assigning drawView attaches all click and seek-bar listeners and sets
 * the seek bars to their defaults. Seek-bar changes and palette taps go to the DrawView and are
 * mirrored on preview circles, and undo and redo pass straight through.
 */
package com.priletia.aspen.mobile.ui.photoedit.draw

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.divyanshu.draw.widget.CircleView
import com.divyanshu.draw.widget.DrawView
import kotlinx.android.synthetic.main.view_draw_tools.view.*

class DrawToolsView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    // Pixel Y offset of the hidden state; isHidden compares the truncated translationY against
    // this exact value.
    private val hiddenTranslation = resources.getDimensionPixelSize(R.dimen.draw_tools_hidden)

    // Lazy because the synthetic view lookups only succeed after init has inflated the layout, and
    // this initializer would otherwise run before that.
    private val paletteMap by lazy {
        arrayOf(
            image_color_black to R.color.color_black,
            image_color_red to R.color.color_red,
            image_color_yellow to R.color.color_yellow,
            image_color_green to R.color.color_green,
            image_color_blue to R.color.color_blue,
            image_color_pink to R.color.color_pink,
            image_color_brown to R.color.color_brown
        )
    }

    // Each assignment re-runs every setup step, replacing the previous listeners rather than
    // adding to them.
    var drawView: DrawView? = null
        set(value) {
            field = value
            setupViews()
            setupWidth()
            setupOpacity()
            setupPalette()
        }

    // Both checks compare exact positions, so while the slide animation is running neither is
    // true, and a tap then only switches the panel.
    private val isHidden: Boolean
        get() = translationY.toInt() == hiddenTranslation

    private val isVisible: Boolean
        get() = translationY.toInt() == 0

    private var isWidthVisible: Boolean
        get() = seekBar_width.visibility == View.VISIBLE
        set(value) {
            circle_view_width.setVisibleOrGone(value)
            seekBar_width.setVisibleOrGone(value)
        }

    private var isOpacityVisible: Boolean
        get() = seekBar_opacity.visibility == View.VISIBLE
        set(value) {
            circle_view_opacity.setVisibleOrGone(value)
            seekBar_opacity.setVisibleOrGone(value)
        }

    private var isPaletteVisible: Boolean
        get() = draw_color_palette.visibility == View.VISIBLE
        set(value) = draw_color_palette.setVisibleOrGone(value)

    init {
        LayoutInflater.from(context).inflate(R.layout.view_draw_tools, this, true)
    }

    // Animates instead of jumping, so the hidden and visible checks see intermediate values until
    // the animation ends.
    fun setToolbarVisible(showView: Boolean) {
        animate().translationY(
            if (showView) 0F else hiddenTranslation.toFloat()
        )
    }

    private fun setupViews() {
        image_draw_width.setOnClickListener {
            when {
                isHidden -> {
                    setToolbarVisible(true)
                }
                // Tapping the button of the panel already open hides the toolbar, but the panel
                // flags below still select that panel, so it is the one shown on the next reveal.
                isVisible && isWidthVisible -> {
                    setToolbarVisible(false)
                }
            }

            isWidthVisible = true
            isOpacityVisible = false
            isPaletteVisible = false
        }

        image_draw_opacity.setOnClickListener {
            when {
                isHidden -> {
                    setToolbarVisible(true)
                }
                isVisible && isOpacityVisible -> {
                    setToolbarVisible(false)
                }
            }

            isWidthVisible = false
            isOpacityVisible = true
            isPaletteVisible = false
        }

        image_draw_color.setOnClickListener {
            when {
                isHidden -> {
                    setToolbarVisible(true)
                }
                isVisible && isPaletteVisible -> {
                    setToolbarVisible(false)
                }
            }

            isWidthVisible = false
            isOpacityVisible = false
            isPaletteVisible = true
        }

        image_draw_undo.setOnClickListener {
            drawView?.undo()
        }

        image_draw_redo.setOnClickListener {
            drawView?.redo()
        }

        // The opacity preview is fixed at the maximum brush size, so only its alpha and colour
        // change.
        circle_view_opacity.setCircleRadius(
            resources.getDimensionPixelSize(
                R.dimen.draw_tools_max_brush_size
            ).toFloat()
        )
    }

    private fun setupWidth() {
        seekBar_width.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress is treated as a percentage of the maximum brush size; with a 40px
                // maximum, the default of 10 gives a 4f stroke width and preview radius.
                val widthValue = progress / 100f * resources
                    .getDimensionPixelSize(R.dimen.draw_tools_max_brush_size)

                drawView?.setStrokeWidth(widthValue)
                circle_view_width.setCircleRadius(widthValue)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        // Set after the listener is attached so the default reaches drawView, though SeekBar only
        // notifies when the value actually changes.
        seekBar_width.progress = DRAW_TOOL_WIDTH_DEFAULT_VALUE
    }

    private fun setupOpacity() {
        seekBar_opacity.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress is passed unscaled as alpha, so the seek bar's range sets the alpha
                // range.
                drawView?.setAlpha(progress)
                circle_view_opacity.setAlpha(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        seekBar_opacity.progress = DRAW_TOOL_OPACITY_DEFAULT_VALUE
    }

    private fun setupPalette() {
        // Each colour resource is resolved on every tap rather than once at setup.
        paletteMap.forEach { (view, colorRes) ->
            view.setOnClickListener { selectedView ->
                selectColorFromPalette(selectedView, ContextCompat.getColor(context, colorRes))
            }
        }
    }

    // One colour drives the canvas and both preview circles, keeping the previews in step with the
    // brush.
    private fun selectColorFromPalette(selectedView: View, color: Int) {
        drawView?.setColor(color)
        circle_view_opacity.setColor(color)
        circle_view_width.setColor(color)

        // Every swatch is reset before the tapped one is enlarged, so only one swatch is
        // highlighted at a time.
        paletteMap.forEach { (view, _) ->
            view.scaleX = 1f
            view.scaleY = 1f
        }

        selectedView.scaleX = 1.5f
        selectedView.scaleY = 1.5f
    }

    companion object {
        private const val DRAW_TOOL_WIDTH_DEFAULT_VALUE = 10
        private const val DRAW_TOOL_OPACITY_DEFAULT_VALUE = 100
    }
}
