/*
 * Chat session setup outcome: in progress, failed with an ApiError, or succeeded.
 */
package rs.garvetor.chat.ui.chat

import rs.garvetor.chat.api.common.ApiError

sealed class ChatSessionInitState {
    class InProgress : ChatSessionInitState()
    class Error(val error: ApiError) : ChatSessionInitState()
    class Success : ChatSessionInitState()
}
