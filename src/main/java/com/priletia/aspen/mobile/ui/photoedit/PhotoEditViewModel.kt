package com.priletia.aspen.mobile.ui.photoedit

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.io.ByteArrayOutputStream
import java.io.File
import javax.inject.Inject

/**
 * ViewModel class for editing photos
 */
class PhotoEditViewModel @Inject constructor(

) : ViewModel() {
    /** Photo file to apply edits to */
    private var file: File? = null

    /** Backing field for photo; updations should be done using setPhoto only */
    private val backingPhoto = MutableLiveData<Bitmap?>(null)

    /** Observable photo field to display on [ImageView] */
    val photo: LiveData<Bitmap?> = backingPhoto

    /** Initialize the ViewModel */
    fun initIfNeeded(file: File?) {
        // Only the first non-null file is kept and decoded, so later calls never reload from disk
        // or discard edits already made.
        if (this.file == null && file != null) {
            this.file = file
            backingPhoto.value = BitmapFactory.decodeFile(file.absolutePath)
        }
    }

    /** Check if the photo is valid */
    fun isPhotoValid(): Boolean {
        // A missing photo counts as invalid, including when decodeFile could not read the file and
        // returned null.
        return backingPhoto.value?.let { it.width > 0 && it.height > 0 } ?: false
    }

    /** Set the photo; the previous photo is recycled */
    fun setPhoto(photo: Bitmap?) {
        // Recycles the current bitmap first, so callers must stop using it once they pass a new
        // one.
        backingPhoto.value?.recycle()
        backingPhoto.value = photo
    }

    /** Save edited photo to [file] */
    fun exportPhoto() {
        // Quality 100 is the JPEG maximum; the whole encoded image is held in memory before
        // writing.
        val stream = ByteArrayOutputStream().also {
            backingPhoto.value?.compress(Bitmap.CompressFormat.JPEG, 100, it)
        }

        file?.writeBytes(stream.toByteArray())
        stream.close()
    }

    override fun onCleared() {
        backingPhoto.value?.recycle()
    }
}
