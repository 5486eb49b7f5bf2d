/*
 * Builds the navigation action from the conversations screen to the chat screen, carrying one
 * Conversation. actionConversationsToChat wraps the conversation in a private NavDirections whose
 * arguments bundle is built anew on each read and holds the conversation under the key
 * "conversation".
 */
package com.priletia.aspen.mobile.ui.main.chat.session

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.priletia.aspen.mobile.R
import java.io.Serializable
import rs.garvetor.chat.model.Conversation

class ConversationsFragmentDirections private constructor() {
    private data class ActionConversationsToChat(
        val conversation: Conversation
    ) : NavDirections {
        override val actionId: Int = R.id.action_conversations_to_chat

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Parcelable is checked first, so a class that implements both is stored as a
                // Parcelable. A class that implements neither makes each read of arguments throw.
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
    }

    companion object {
        fun actionConversationsToChat(conversation: Conversation): NavDirections =
                ActionConversationsToChat(conversation)
    }
}
