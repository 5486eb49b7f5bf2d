/*
 * Conversation loading states. DetailsAvailable and Created both carry a Conversation, letting
 * observers tell a fetched conversation from a newly created one.
 */
package rs.garvetor.chat.ui.chat

import rs.garvetor.chat.api.common.ApiError
import rs.garvetor.chat.model.Conversation

sealed class ConversationState {
    class InProgress : ConversationState()
    class Error(val error: ApiError) : ConversationState()
    class DetailsAvailable(val conversation: Conversation) : ConversationState()
    class Created(val conversation: Conversation) : ConversationState()
}
