package rs.garvetor.chat.repository

import android.content.Context
import io.reactivex.Observable
import java.io.File
import java.io.IOException
import rs.garvetor.chat.api.response.PaginatedResponse
import rs.garvetor.chat.model.Conversation
import rs.garvetor.chat.model.ConversationStatus
import rs.garvetor.chat.model.Message
import rs.garvetor.chat.model.UnreadMessages

interface ConversationRepository {

    companion object {
        const val KEY_ACTIVE_CONVERSATION_ID = "active.conversation.id"
        const val KEY_UNREAD_MESSAGES = "unread.messages"
    }

    fun getUnreadMessages() : UnreadMessages
    fun fetchUnreadMessages() : Observable<UnreadMessages>
    fun registerUnreadMessageFromNotification(message: Message)

    fun getConversations(filter: ConversationStatus, page: Int, perPage: Int?, filterText: String)
            : Observable<PaginatedResponse<Conversation>>

    fun getConversation(conversationId: Int): Observable<Conversation>
    fun blockConversation(conversationId: Int) : Observable<Conversation>
    fun unblockConversation(conversationId: Int) : Observable<Conversation>
    fun createConversation(propertyId: Int): Observable<Conversation>
    fun createConversationWithUser(propertyId: Int, userId: Int): Observable<Conversation>

    fun getMessages(conversationId: Int, page: Int, perPage: Int)
            : Observable<PaginatedResponse<Message>>

    fun sendMessage(conversationId: Int, message: String) : Observable<Message>
    @Throws(IOException::class)
    fun sendPhotoMessage(conversationId: Int, message: String? = null, photo: File): Observable<Message>
    fun sendVoiceMessage(conversationId: Int, filePath: String): Observable<Message>
    fun sendFileMessage(context: Context, conversationId: Int, file: File): Observable<Message>

    fun markMessageAsRead(messageId: Int) : Observable<Message>
    fun setActiveConversationId(conversationId: Int? = null)
    fun getActiveConversationId(): Int?

    fun updateConversationStatus(conversationId: Int, status: ConversationStatus) : Observable<Conversation>

    fun getMedia(conversationId: Int, fileType: String, page: Int, perPage: Int?) : Observable<PaginatedResponse<Message>>
}
