/*
 * Wraps the chat File argument for PhotoFullScreenFragment and stores it in a Bundle under the key
 * "file". Whether File is Parcelable or Serializable is checked by reflection at runtime. Each
 * direction then uses the matching Bundle call, or throws UnsupportedOperationException if File is
 * neither.
 */
package com.priletia.aspen.mobile.ui.main.chat.session

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import rs.garvetor.chat.model.File

data class PhotoFullScreenFragmentArgs(
    val file: File
) : NavArgs {

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a type that implements both interfaces is stored as a
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(File::class.java)) {
            result.putParcelable("file", this.file as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(File::class.java)) {
            result.putSerializable("file", this.file as Serializable)
        } else {
            throw UnsupportedOperationException(File::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): PhotoFullScreenFragmentArgs {
            // The class loader is set so the Bundle can unpack this app's File class when reading
            // a parcelled value.
            bundle.classLoader = PhotoFullScreenFragmentArgs::class.java.classLoader
            val __file : File?
            if (bundle.containsKey("file")) {
                if (Parcelable::class.java.isAssignableFrom(File::class.java) ||
                        Serializable::class.java.isAssignableFrom(File::class.java)) {
                    // bundle.get returns the value in whichever form it was stored, and the cast
                    // to File? accepts either form.
                    __file = bundle.get("file") as File?
                } else {
                    throw UnsupportedOperationException(File::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected, because the file property is
                // non-null.
                if (__file == null) {
                    throw IllegalArgumentException("Argument \"file\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"file\" is missing and does not have an android:defaultValue")
            }
            return PhotoFullScreenFragmentArgs(__file)
        }
    }
}
