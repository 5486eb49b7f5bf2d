/*
 * Prepares an image file for upload. It decodes the file, applies any EXIF rotation, and writes
 * rotated pixels back to the app cache as JPEG. If the chosen file is still over 10 MiB, it
 * decodes it again with subsampling and saves a "scaled_" copy. All of this runs synchronously on
 * the calling thread before the result is wrapped in an Observable. If a save fails, the code
 * falls back to the file it already has.
 */
package rs.garvetor.chat.repository

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.provider.MediaStore
import android.text.format.Formatter
import android.util.Log
import androidx.exifinterface.media.ExifInterface
import io.reactivex.Observable
import java.io.File
import java.io.FileOutputStream

class ImageRepositoryImpl(
    private val context: Context
) : ImageRepository {

    companion object {
        /**
         * Pixel cap on the longer side used by scaleDown.
         */
        const val MAX_IMAGE_DIMENSION = 2000
        /**
         * 10 MiB, or 10,485,760 bytes, compared against File.length().
         */
        const val MAX_IMAGE_SIZE = 10 * 1_024 * 1_024L
    }

    /**
     * A rotated image overwrites any cache file with the same name. Its JPEG re-encode at quality
     * 90 is what the size check then measures.
     */
    override fun scaleDownForUpload(sourceFile: File): Observable<File> {
        val bitmap = createBitmapFromFile(sourceFile)
        val filePath = context.cacheDir.toString() + File.separator + sourceFile.name
        var file: File
        val rotatedBitmap = rotateImageIfRequired(bitmap, sourceFile.absolutePath)

        if (rotatedBitmap.second) {
            file = saveBitmapToFile(rotatedBitmap.first, filePath) ?: return Observable.just(sourceFile)
        } else {
            file = sourceFile
        }

        // This checks the file on disk, not the bitmap in memory. An unrotated source is measured
        // as it is.
        return if (file.length() > MAX_IMAGE_SIZE) {
            Observable.just(
                saveBitmapToFile(
                    scaleDown(file.absolutePath, ScalingLogic.FIT),
                    context.cacheDir.toString() + File.separator + "scaled_" + sourceFile.name
                ) ?: file
            )
        } else {
            Observable.just(file)
        }
    }

    /**
     * Decodes the full-resolution image with no subsampling, so memory use grows with the pixel
     * count.
     */
    private fun createBitmapFromFile(file: File): Bitmap {
        return MediaStore.Images.Media.getBitmap(context.contentResolver, Uri.fromFile(file))
    }

    /**
     * Decodes in two passes. The first pass reads only the bounds, and the second decodes with the
     * computed inSampleSize. Example: 4000x3000 gives ratio 0.75 and a target of 2000x1500. FIT
     * then yields 3000/1500 = 2. If neither side exceeds 2000, inSampleSize keeps its default and
     * the full image is decoded.
     */
    private fun scaleDown(path: String, scalingLogic: ScalingLogic): Bitmap {

        // First decode with inJustDecodeBounds=true to check dimensions
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)

        val ratio = options.outHeight / options.outWidth.toFloat()

        if (options.outHeight > MAX_IMAGE_DIMENSION || options.outWidth > MAX_IMAGE_DIMENSION) {
            val newHeight: Int
            val newWidth: Int
            when {
                options.outWidth >= options.outHeight -> { // landscape
                    newWidth = MAX_IMAGE_DIMENSION
                    newHeight = (MAX_IMAGE_DIMENSION * ratio).toInt()
                }
                options.outWidth < options.outHeight -> { // portrait
                    newWidth = (MAX_IMAGE_DIMENSION * ratio).toInt()
                    newHeight = MAX_IMAGE_DIMENSION
                }
                else -> {
                    newWidth = 0
                    newHeight = 0
                }
            }

            options.inSampleSize =
                calculateSampleSize(
                    options.outWidth,
                    options.outHeight,
                    newWidth,
                    newHeight,
                    scalingLogic
                )
        }

        // Reuses the same options so the sample size from the bounds pass takes effect.
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeFile(path, options)
    }

    /**
     * Uses integer division, so the result is truncated. With FIT it divides the side that limits
     * the fit to the destination; with CROP it divides the other side.
     */
    private fun calculateSampleSize(
        srcWidth: Int,
        srcHeight: Int,
        dstWidth: Int,
        dstHeight: Int,
        scalingLogic: ScalingLogic
    ): Int {
        return if (scalingLogic == ScalingLogic.FIT) {
            val srcAspect = srcWidth.toFloat() / srcHeight.toFloat()
            val dstAspect = dstWidth.toFloat() / dstHeight.toFloat()
            if (srcAspect > dstAspect) srcWidth / dstWidth else srcHeight / dstHeight
        } else {
            val srcAspect = srcWidth.toFloat() / srcHeight.toFloat()
            val dstAspect = dstWidth.toFloat() / dstHeight.toFloat()
            if (srcAspect > dstAspect) srcHeight / dstHeight else srcWidth / dstWidth
        }
    }

    /**
     * Overwrites any file at filePath. use() closes the stream even on failure. Any exception is
     * logged and yields null, and callers then fall back to an existing file.
     */
    private fun saveBitmapToFile(bitmap: Bitmap, filePath: String): File? {
        return try {
            FileOutputStream(filePath).use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
                outputStream.flush()
            }
            File(filePath)
        } catch (e: Exception) {
            Log.e("IMAGE", e.message, e)
            null
        }
    }

    /**
     * A missing orientation tag defaults to NORMAL. Only 90, 180 and 270 rotate; any other value
     * returns the bitmap unchanged with false. The caller re-saves only when the flag is true.
     */
    private fun rotateImageIfRequired(bitmap: Bitmap, path: String): Pair<Bitmap, Boolean> {
        val ei = ExifInterface(path)
        return when (ei.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL
        )) {
            ExifInterface.ORIENTATION_ROTATE_90 -> Pair(bitmap.rotateImage(90f), true)
            ExifInterface.ORIENTATION_ROTATE_180 -> Pair(bitmap.rotateImage(180f), true)
            ExifInterface.ORIENTATION_ROTATE_270 -> Pair(bitmap.rotateImage(270f), true)
            else -> {
                Log.d("IMAGE", "Rotation NOT required.")
                Pair(bitmap, false)
            }
        }
    }

    /**
     * Recycles the receiver, so the bitmap passed in must not be used afterward; only the returned
     * one is valid. Filtering is on for smoother resampling.
     */
    private fun Bitmap.rotateImage(degree: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degree)
        val rotatedBitmap =
            Bitmap.createBitmap(this, 0, 0, this.width, this.height, matrix, true)
        Log.d(
            "IMAGE", "Image rotated by $degree degrees." +
                    "\noriginal size: ${Formatter.formatShortFileSize(context, this.byteCount.toLong())}" +
                    "\nafter rotation size: ${Formatter.formatShortFileSize(
                        context,
                        rotatedBitmap.byteCount.toLong()
                    )}"
        )
        this.recycle()
        return rotatedBitmap
    }
}
