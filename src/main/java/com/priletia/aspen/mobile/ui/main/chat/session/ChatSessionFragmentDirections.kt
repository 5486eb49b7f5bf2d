/*
 * Builds the two navigation actions that leave the chat screen: one to a full-screen image
 * carrying a File, and one to a PDF screen carrying an integer file id. The constructor and action
 * classes are private, so callers get only NavDirections values from the companion factories. Each
 * value pairs an action id with a Bundle, and the destination screens must read the keys "file"
 * and "fileId".
 */
package com.priletia.aspen.mobile.ui.main.chat.session

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.priletia.aspen.mobile.R
import java.io.Serializable
import rs.garvetor.chat.model.File

class ChatSessionFragmentDirections private constructor() {
    private data class ActionChatToFullScreenImage(
        val file: File
    ) : NavDirections {
        override val actionId: Int = R.id.action_chat_to_full_screen_image

        /**
         * The Bundle is rebuilt on every read, using the same Parcelable-first check. It throws if
         * File implements neither Parcelable nor Serializable.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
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
    }

    private data class ActionChatToPdfFragment(
        val fileId: Int
    ) : NavDirections {
        override val actionId: Int = R.id.action_chat_to_pdf_fragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The id is stored as a plain int, so no class check is needed here.
                result.putInt("fileId", this.fileId)
                return result
            }
    }

    companion object {
        fun actionChatToFullScreenImage(file: File): NavDirections = ActionChatToFullScreenImage(file)

        fun actionChatToPdfFragment(fileId: Int): NavDirections = ActionChatToPdfFragment(fileId)
    }
}
