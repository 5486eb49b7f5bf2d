/*
 * Message list events: loading, errors, fetched pages, and received, pending, sent or updated
 * messages, plus voice playback progress. Position fields index into the observer's message list.
 */
package rs.garvetor.chat.ui.chat

import rs.garvetor.chat.api.common.ApiError
import rs.garvetor.chat.model.Message

sealed class GetMessagesState {
    class InProgress : GetMessagesState()
    class Error(val error: ApiError) : GetMessagesState()
    /**
     * page and insertPosition travel with the batch so the observer knows where in its list to
     * place the messages.
     */
    class PageFetched(val page: Int, val insertPosition: Int, val messages: List<Message>) :
        GetMessagesState()

    class Received(val message: Message) : GetMessagesState()
    class PendingMessage(val position: Int, val existing: Boolean, val message: Message) :
        GetMessagesState()

    class MessageSent(val position: Int, val message: Message) : GetMessagesState()
    class MessageUpdated(val position: Int) : GetMessagesState()
    /**
     * currentTime is a property, so receivers can read it.
     */
    class VoiceMessageProgressUpdate(val message: Message, val currentTime: String) :
        GetMessagesState()
}
