/*
 * Retrofit interface that declares the chat server's HTTP calls for conversations, messages,
 * unread counts, block status and media. Each method returns an RxJava Observable of the decoded
 * response body, so callers subscribe to run the request. List calls take `page` and `per_page`
 * and return a paginated wrapper. Retrofit leaves out nullable query values and parts that are
 * null.
 */
package rs.garvetor.chat.api

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

import rs.garvetor.chat.api.request.BlockStatusUpdateRequest
import rs.garvetor.chat.api.request.CreateConversationRequest
import rs.garvetor.chat.api.request.CreateConversationWithUserRequest
import rs.garvetor.chat.api.request.MarkMessageAsReadRequest
import rs.garvetor.chat.api.request.PatchConversationRequest
import rs.garvetor.chat.api.request.SendMessageRequest
import rs.garvetor.chat.api.response.FetchUnreadMessagesResponse
import rs.garvetor.chat.api.response.PaginatedResponse
import rs.garvetor.chat.model.Conversation
import rs.garvetor.chat.model.Message

interface ChatEndpoint {

    // Conversations
    @GET("api/conversations/{conversation_id}")
    fun getConversation(@Path("conversation_id") conversationId: Int): Observable<Conversation>

    /**
     * `state` is sent as the `status` query key. When `perPage` or `filter` is null, that key is
     * left out of the URL.
     */
    @GET("api/conversations")
    fun getConversations(
        @Query("status") state: String,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int?,
        @Query("filter") filter: String?
    ): Observable<PaginatedResponse<Conversation>>

    @POST("api/conversations")
    fun createConversation(@Body body: CreateConversationRequest): Observable<Conversation>

    /**
     * Only the `status` string from the request body is sent. The server replies with the updated
     * conversation.
     */
    @PATCH("api/conversations/{conversation_id}")
    fun patchConversation(
        @Path("conversation_id") conversationId: Int,
        @Body body: PatchConversationRequest
    ): Observable<Conversation>


    // Messaging
    @GET("api/conversations/{conversation_id}/messages")
    fun getMessages(
        @Path("conversation_id") conversationId: Int,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int
    ): Observable<PaginatedResponse<Message>>

    /**
     * Sends a text-only message as a JSON body with `conversation_id` and `message`, and emits the
     * message the server created.
     */
    @POST("api/messages")
    fun sendMessages(@Body body: SendMessageRequest): Observable<Message>

    /**
     * Posts to the same path as `createConversation`. Gson serializes by field name, so both
     * request types produce the same `user_id` and `property_id` keys.
     */
    @POST("api/conversations")
    fun createConversationWithUser(@Body body: CreateConversationWithUserRequest): Observable<Conversation>

    /**
     * The body carries a single `message_id`, and the server replies with that message.
     */
    @POST("api/messages/read")
    fun markMessageAsRead(@Body body: MarkMessageAsReadRequest): Observable<Message>

    /**
     * The body is a bare integer `block` field, and the updated conversation comes back.
     */
    @PATCH("api/conversations/{conversation_id}/block")
    fun updateBlockStatusForConversation(
        @Path("conversation_id") conversationId: Int,
        @Body body: BlockStatusUpdateRequest
    ): Observable<Conversation>

    @GET("api/conversations/unread")
    fun fetchUnreadMessages(): Observable<FetchUnreadMessagesResponse>

    /**
     * When the caller omits `perPage`, the Kotlin default of 10 applies. Passing null leaves
     * `per_page` out entirely.
     */
    @GET("api/conversations/{conversation_id}/media-overview")
    fun getMedia(
        @Path("conversation_id") conversationId: Int,
        @Query("file_type") fileType: String,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int? = 10
    ): Observable<PaginatedResponse<Message>>

    /**
     * Multipart upload. `conversation_id` and `message` are named parts. The image part has no
     * name in the annotation, so `MultipartBody.Part` must carry its own form-data name.
     */
    @Multipart
    @POST("/api/messages")
    fun sendMessageWithAttachment(
        @Part("conversation_id") conversationId: RequestBody,
        @Part image: MultipartBody.Part,
        @Part("message") message: RequestBody? = null
    ): Observable<Message>
}
