/*
 * Request body carrying the new status string for a conversation.
 */
package rs.garvetor.chat.api.request

data class PatchConversationRequest(val status: String)
