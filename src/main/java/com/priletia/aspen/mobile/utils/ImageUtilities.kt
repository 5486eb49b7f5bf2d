/*
 * Loads, orients, shrinks and saves images as JPEG files. reduceImage drives the main path: it
 * decodes a file through MediaStore, applies its EXIF rotation, and writes it to the private
 * Images directory. When that copy is larger than the given limit, it decodes the copy again with
 * subsampling toward a 720-pixel width and writes a second file. decodeFile and getSize read image
 * bounds before or instead of pixels.
 */
package com.priletia.aspen.mobile.utils

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.provider.MediaStore
import android.util.Size
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.UUID
import timber.log.Timber

object ImageUtilities {

    /**
     * Decimal megabytes: 2,000,000 bytes, not 2 MiB (2,097,152).
     */
    const val SIZE_2_MB = 2_000_000L
    enum class ScalingLogic{CROP, FIT}
    /**
     * The first pass reads only the dimensions. The second decodes pixels with a sample size aimed
     * at a 720-pixel-wide target of the same aspect ratio. Example: 4000x3000 gives ratio 0.75,
     * target 720x540, and sample size 3000/540 = 5.
     */
    fun decodeFile(path: String, scalingLogic: ScalingLogic): Bitmap {
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFile(path, options)
        val ratio = options.outHeight.toFloat() / options.outWidth
        return options.run {
            inJustDecodeBounds = false
            inSampleSize = calculateSampleSize(
                outWidth,
                outHeight,
                720,
                (720 * ratio).toInt(),
                scalingLogic
            )
            BitmapFactory.decodeFile(path, this)
        }
    }

    /**
     * Integer division of source by target along one axis. FIT picks the axis on which the source
     * is relatively wider or taller, which gives the larger factor so the sampled image fits
     * inside the target. CROP picks the other axis, the smaller factor, so the image still covers
     * the target. Example: 4000x2000 into 720x540 has aspects 2.0 vs 1.33; FIT gives 4000/720 = 5
     * and CROP gives 2000/540 = 3.
     */
    fun calculateSampleSize(srcWidth: Int, srcHeight: Int, dstWidth: Int, dstHeight: Int, scalingLogic: ScalingLogic): Int {
        if (scalingLogic == ScalingLogic.FIT) {
            val srcAspect = srcWidth.toFloat() / srcHeight.toFloat()
            val dstAspect = dstWidth.toFloat() / dstHeight.toFloat()

            return if (srcAspect > dstAspect) {
                srcWidth / dstWidth
            } else {
                srcHeight / dstHeight
            }
        } else {
            val srcAspect = srcWidth.toFloat() / srcHeight.toFloat()
            val dstAspect = dstWidth.toFloat() / dstHeight.toFloat()

            return if (srcAspect > dstAspect) {
                srcHeight / dstHeight
            } else {
                srcWidth / dstWidth
            }
        }
    }

    /**
     * Decodes the full-resolution image without sampling, then applies the EXIF rotation read from
     * the same file path.
     */
    fun handleSamplingAndRotationBitmap(image: File, context: Context?): Bitmap {
        val resultBitmap = MediaStore.Images.Media.getBitmap(context?.contentResolver, Uri.fromFile(image))
        val uri = Uri.fromFile(image)
        return rotateImageIfRequired(resultBitmap, uri)
    }

    @Throws(IOException::class)
    fun rotateImageIfRequired(img: Bitmap, selectedImage: Uri): Bitmap {
        // A Uri with no path leaves orientation null, which falls to the else branch and returns
        // img unchanged. Mirrored EXIF orientations are also returned unchanged.
        val orientation = selectedImage.path?.let { path ->
            ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        }
        return when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> rotateImage(img, 90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> rotateImage(img, 180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> rotateImage(img, 270f)
            else -> img
        }
    }

    /**
     * Recycles the input, so the caller must keep only the returned bitmap and not use img
     * afterwards.
     */
    private fun rotateImage(img: Bitmap, degree: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degree)
        val rotatedImg = Bitmap.createBitmap(img, 0, 0, img.width, img.height, matrix, true)
        img.recycle()
        return rotatedImg
    }

    /**
     * Each call writes a new randomly named JPEG at quality 100 into the app-private Images
     * directory, and nothing here deletes earlier files. An IOException is only printed, and the
     * same File is still returned.
     */
    fun bitmapToFile(bitmap:Bitmap, context: Context?): File {
        val wrapper = ContextWrapper(context)
        var file = wrapper.getDir("Images", Context.MODE_PRIVATE)
        file = File(file, "${UUID.randomUUID()}.jpg")
        try {
            val stream: OutputStream = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            stream.flush()
            stream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return file
    }

    /**
     * imageFile must be non-null or the !! throws. When the first JPEG exceeds sizeForReduce, the
     * sampled second copy is returned and the first stays on disk. There is no loop, so the second
     * copy can still be above the limit.
     */
    fun reduceImage(imageFile: File?, context: Context?, sizeForReduce: Long): File {
        Timber.d("ImageSizeBeforeReduce: ${imageFile?.length()} bites")
        val bitmap = handleSamplingAndRotationBitmap(imageFile!!, context)
        var file: File = bitmapToFile(bitmap, context)
        if (file.length() > sizeForReduce) {
            val imageBitmap = decodeFile(file.absolutePath, ScalingLogic.FIT)
            file = bitmapToFile(imageBitmap, context)
        }
        Timber.d("ImageSizeAfterReduce: ${file.length()} bites")
        return file
    }

    /**
     * Reads only the header. If the file can't be decoded, BitmapFactory leaves both dimensions at
     * -1.
     */
    fun getSize(file: File): Size {
        val bounds = BitmapFactory.Options()
        bounds.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file.absolutePath, bounds)
        return Size(bounds.outWidth, bounds.outHeight)
    }
}
