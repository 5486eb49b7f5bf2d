/*
 * Shows the shared photo in a crop view and resets the crop rectangle to the whole image whenever
 * the photo changes, with buttons that rotate it a quarter turn either way. Saving stores the
 * cropped result back as the shared photo. The ViewModel is read from the host activity on every
 * access, so this fragment must sit in that activity.
 */
package com.priletia.aspen.mobile.ui.photoedit.crop

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.ui.photoedit.PhotoEditActivity
import com.priletia.aspen.mobile.ui.photoedit.PhotoEditFragment
import com.priletia.aspen.mobile.ui.photoedit.PhotoEditViewModel
import kotlinx.android.synthetic.main.fragment_crop.view.*

/**
 * Fragment for crop operation in photo edit activity
 */
class CropFragment : PhotoEditFragment() {
    /** ViewModel for photo being edited */
    private val photoViewModel: PhotoEditViewModel
            get() = (activity as PhotoEditActivity).viewModel

    override fun getLayout() = R.layout.fragment_crop

    override fun savePhoto() {
        // setPhoto recycles the bitmap the ViewModel held before storing the cropped one, and the
        // observer then displays the new bitmap.
        photoViewModel.setPhoto(requireView().crop_image.getCroppedImage())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObservers()
        setupListeners()
    }

    /** Set up the observers */
    private fun setupObservers() {
        photoViewModel.photo.observe(
            viewLifecycleOwner,
            Observer { bitmap ->
                view!!.crop_image.setImageBitmap(bitmap)
                bitmap?.let {
                    // A full-image rect starts each new photo uncropped; an 800x600 bitmap gets
                    // Rect(0, 0, 800, 600).
                    view!!.crop_image.cropRect = Rect(0, 0, it.width, it.height)
                }
            }
        )
    }

    /** Set up the listeners */
    private fun setupListeners() {
        view!!.btn_rotate_left.setOnClickListener {
            view!!.crop_image.rotateImage(-90)
        }

        view!!.btn_rotate_right.setOnClickListener {
            view!!.crop_image.rotateImage(90)
        }
    }

    companion object {
        /** Create a new instance of [CropFragment] */
        fun newInstance() = CropFragment()
    }
}
