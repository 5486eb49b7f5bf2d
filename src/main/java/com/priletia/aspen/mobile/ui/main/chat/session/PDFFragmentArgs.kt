/*
 * Holds the integer fileId that PDFFragment reads through navArgs. It writes and reads that value
 * in a Bundle under the key "fileId".
 */
package com.priletia.aspen.mobile.ui.main.chat.session

import android.os.Bundle
import androidx.navigation.NavArgs

data class PDFFragmentArgs(
    val fileId: Int
) : NavArgs {

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("fileId", this.fileId)
        return result
    }

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): PDFFragmentArgs {
            bundle.classLoader = PDFFragmentArgs::class.java.classLoader
            val __fileId : Int
            // A missing key throws instead of falling back, because getInt would otherwise quietly
            // return 0 as the file id.
            if (bundle.containsKey("fileId")) {
                __fileId = bundle.getInt("fileId")
            } else {
                throw IllegalArgumentException("Required argument \"fileId\" is missing and does not have an android:defaultValue")
            }
            return PDFFragmentArgs(__fileId)
        }
    }
}
