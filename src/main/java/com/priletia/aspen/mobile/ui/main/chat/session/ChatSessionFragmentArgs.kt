/*
 * Converts the chat session screen's single required argument, a Conversation, between a typed
 * object and a navigation Bundle. toBundle stores it under the "conversation" key. It picks
 * Parcelable or Serializable storage by checking Conversation's class at runtime. fromBundle reads
 * the same key back and throws IllegalArgumentException when the key is absent or holds null, so
 * the key string must match on both sides.
 */
package com.priletia.aspen.mobile.ui.main.chat.session

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import rs.garvetor.chat.model.Conversation

data class ChatSessionFragmentArgs(
    val conversation: Conversation
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a type implementing both interfaces is stored as a
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(Conversation::class.java)) {
            result.putParcelable("conversation", this.conversation as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Conversation::class.java)) {
            result.putSerializable("conversation", this.conversation as Serializable)
        } else {
            throw UnsupportedOperationException(Conversation::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ChatSessionFragmentArgs {
            // The class loader is set before reading so that the stored Conversation class can be
            // resolved when the Bundle is unmarshalled.
            bundle.classLoader = ChatSessionFragmentArgs::class.java.classLoader
            val __conversation : Conversation?
            if (bundle.containsKey("conversation")) {
                if (Parcelable::class.java.isAssignableFrom(Conversation::class.java) ||
                        Serializable::class.java.isAssignableFrom(Conversation::class.java)) {
                    // The cast is nullable so that a stored null passes through and is rejected by
                    // the check below with a clear message.
                    __conversation = bundle.get("conversation") as Conversation?
                } else {
                    throw UnsupportedOperationException(Conversation::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__conversation == null) {
                    throw IllegalArgumentException("Argument \"conversation\" is marked as non-null but was passed a null value.")
                }
            } else {
                // The argument has no default, so a missing key is an error rather than a null
                // conversation.
                throw IllegalArgumentException("Required argument \"conversation\" is missing and does not have an android:defaultValue")
            }
            return ChatSessionFragmentArgs(__conversation)
        }
    }
}
