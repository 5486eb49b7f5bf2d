/*
 * JSON body for sending a plain text message to a conversation.
 */
package rs.garvetor.chat.api.request

import com.google.gson.annotations.SerializedName

data class SendMessageRequest(
    @SerializedName("conversation_id") val conversationId: Int,
    val message: String
)
