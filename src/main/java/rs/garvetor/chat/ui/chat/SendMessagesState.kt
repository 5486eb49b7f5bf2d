/*
 * Result of sending one message: in progress, failed with an ApiError, or sent with the Message.
 */
package rs.garvetor.chat.ui.chat

import rs.garvetor.chat.api.common.ApiError
import rs.garvetor.chat.model.Message

sealed class SendMessagesState {
    class InProgress : SendMessagesState()
    class Error(val error: ApiError) : SendMessagesState()
    class Success(val message: Message) : SendMessagesState()
}
