package com.priletia.aspen.mobile.ui.photoedit.draw

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Bundle
import android.util.Size
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.fitInside
import com.priletia.aspen.mobile.ui.photoedit.PhotoEditActivity
import com.priletia.aspen.mobile.ui.photoedit.PhotoEditFragment
import com.priletia.aspen.mobile.ui.photoedit.PhotoEditViewModel
import kotlinx.android.synthetic.main.fragment_draw.view.*

/**
 * Fragment for drawing on the photo
 */
class DrawFragment : PhotoEditFragment() {
    /** ViewModel for photo being edited */
    private val photoViewModel: PhotoEditViewModel
            get() = (activity as PhotoEditActivity).viewModel

    override fun getLayout() = R.layout.fragment_draw

    override fun savePhoto() {
        val photo = photoViewModel.photo.value
        photo?.let {
            // Create new bitmap to draw paint on
            val newBitmap = Bitmap.createBitmap(
                photo.width,
                photo.height,
                Bitmap.Config.ARGB_8888
            )
            // Apply photo to canvas
            val canvas = Canvas(newBitmap)
            val bitmapRect = Rect(0, 0, photo.width, photo.height)
            // Copies the photo into a fresh ARGB_8888 bitmap of the same size, so the photo can be
            // recycled next without losing its pixels.
            canvas.drawBitmap(photo, null, bitmapRect, null)

            // Recycle the original photo
            photoViewModel.setPhoto(null)
            // Scale drawn content to new bitmap size
            val drawBitmap =
                Bitmap.createBitmap(
                    view!!.draw_view.width,
                    view!!.draw_view.height,
                    Bitmap.Config.ARGB_8888
                )
            // The strokes are rendered at draw_view's on-screen size and then stretched into
            // bitmapRect; a 1080x810 view drawn onto a 4000x3000 photo scales strokes by about 3.7
            // in each direction.
            val drawCanvas = Canvas(drawBitmap)
            view!!.draw_view.draw(drawCanvas)
            // Apply drawn content to new bitmap
            canvas.drawBitmap(drawBitmap, null, bitmapRect, null)
            drawBitmap.recycle()
            // The strokes are now part of newBitmap; clearing them keeps the next save from
            // applying them twice.
            view!!.draw_view.clearCanvas()
            // Set new bitmap
            photoViewModel.setPhoto(newBitmap)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupDrawTools()
        setupObservers()
        setupListeners()
    }

    /** Set up the draw tools */
    private fun setupDrawTools() {
        view!!.draw_tools.drawView = view!!.draw_view
    }

    /** Set up the observers */
    private fun setupObservers() {
        photoViewModel.photo.observe(
            viewLifecycleOwner,
            Observer { bitmap ->
                view!!.background_image.setImageBitmap(bitmap)
                // Posted so setupPhoto runs after the image view updates
                view!!.background_image.post {
                    setupPhoto()
                }
            }
        )
    }

    /** Calculate and set photo dimensions */
    private fun setupPhoto() {
        // Get photo dimensions
        val photo = photoViewModel.photo.value
        val photoWidth = photo?.width ?: 0
        val photoHeight = photo?.height ?: 0
        val photoSize = Size(photoWidth, photoHeight)

        // The paint view is sized from the image view's measured size, so this must run after
        // layout, which the post in setupObservers provides.
        val imageSize = Size(
            view!!.background_image.width,
            view!!.background_image.height
        )

        // Get scaled size for paint view
        val scaledSize = photoSize.fitInside(imageSize)

        // Set dimensions of the paint view
        view!!.draw_view.layoutParams = FrameLayout.LayoutParams(
            scaledSize.width,
            scaledSize.height
        ).apply {
            gravity = Gravity.CENTER
        }
    }

    /** Set up the listeners */
    private fun setupListeners() {
        // Hide the toolbar when the user starts drawing
        view!!.draw_view.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        view!!.draw_tools.setToolbarVisible(false)
                    }
                }
                // Returning false leaves the event unconsumed, so draw_view still handles the
                // touch and draws the stroke.
                return false
            }

        })
    }
    companion object {
        /** Create a new instance of [DrawFragment] */
        fun newInstance() = DrawFragment()
    }

}
