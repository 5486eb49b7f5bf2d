package rs.garvetor.chat.api.response

import com.google.gson.annotations.SerializedName

/**
 * Unread messages of the current user: the total and the count of each conversation that has any.
 */
class FetchUnreadMessagesResponse(
    val total: Int?,
    val conversations: List<ConversationCounter>?
) {
    class ConversationCounter(
        @SerializedName("conversation_id") val conversationId: Int,
        val counter: Int
    )
}
