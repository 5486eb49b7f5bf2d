/*
 * Builds view models for a ViewModelProvider and passes the repositories given to its constructor
 * into the one it creates. Only ChatSessionViewModel is supported, and any other requested class
 * is rejected with an exception.
 */
package rs.garvetor.chat.ui.common

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import rs.garvetor.chat.repository.ConversationRepository
import rs.garvetor.chat.repository.ImageRepository
import rs.garvetor.chat.repository.NetworkSessionRepository
import rs.garvetor.chat.ui.chat.ChatSessionViewModel

class ViewModelFactory(private val context: Context, private val conversationRepository: ConversationRepository,
                       private val networkSessionRepository: NetworkSessionRepository,
                       private val imageRepository: ImageRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for a supertype of ChatSessionViewModel, so
        // asking for ViewModel itself returns a chat session model.
        if (modelClass.isAssignableFrom(ChatSessionViewModel::class.java)) {
            return ChatSessionViewModel(conversationRepository, networkSessionRepository) as T
        }
        throw IllegalArgumentException("ViewModel Not Found")
    }
}
