package rs.garvetor.chat.repository

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import rs.garvetor.chat.api.ChatEndpoint
import rs.garvetor.chat.api.request.BlockStatusUpdateRequest
import rs.garvetor.chat.api.request.CreateConversationRequest
import rs.garvetor.chat.api.request.CreateConversationWithUserRequest
import rs.garvetor.chat.api.request.MarkMessageAsReadRequest
import rs.garvetor.chat.api.request.PatchConversationRequest
import rs.garvetor.chat.api.request.SendMessageRequest
import rs.garvetor.chat.api.response.PaginatedResponse
import rs.garvetor.chat.model.Conversation
import rs.garvetor.chat.model.ConversationStatus
import rs.garvetor.chat.model.Message
import rs.garvetor.chat.model.UnreadMessages
import rs.garvetor.chat.repository.ConversationRepository.Companion.KEY_ACTIVE_CONVERSATION_ID
import rs.garvetor.chat.repository.ConversationRepository.Companion.KEY_UNREAD_MESSAGES

class ConversationRepositoryImpl(
        private val endpoint: ChatEndpoint,
        private val sharedPrefs: SharedPreferences,
        private val imageRepository: ImageRepository
) : ConversationRepository {

    override fun getUnreadMessages(): UnreadMessages {
        val json = sharedPrefs.getString(KEY_UNREAD_MESSAGES, null)
        return if (json != null) {
            val gson = Gson()
            gson.fromJson(json, UnreadMessages::class.java)
        } else {
            UnreadMessages()
        }
    }

    override fun fetchUnreadMessages(): Observable<UnreadMessages> {
        return endpoint.fetchUnreadMessages()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response ->
                    val map = HashMap<Int, Int>()
                    response.conversations?.forEach {
                        map.put(it.conversationId, it.counter)
                    }
                    val unreadMessages = UnreadMessages(total = response.total ?: 0,
                            numbersMap = map)
                    Observable.just(unreadMessages)
                }.doOnNext { unreadMessages ->
                    sharedPrefs.edit()
                            .putString(KEY_UNREAD_MESSAGES, Gson().toJson(UnreadMessages.clone(unreadMessages)))
                            .apply()

                    Log.d("UNREAD", "Saved unread after fetch api call")
                }
    }

    override fun getConversations(filter: ConversationStatus, page: Int, perPage: Int?, filterText: String)
            : Observable<PaginatedResponse<Conversation>> {
        return endpoint.getConversations(filter.value, page, perPage, filterText)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun createConversation(propertyId: Int): Observable<Conversation> {
        return endpoint.createConversation(CreateConversationRequest(propertyId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun createConversationWithUser(propertyId: Int, userId: Int) : Observable<Conversation> {
        return endpoint.createConversationWithUser(CreateConversationWithUserRequest(userId, propertyId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getConversation(conversationId: Int): Observable<Conversation> {
        return endpoint.getConversation(conversationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getMessages(conversationId: Int, page: Int, perPage: Int): Observable<PaginatedResponse<Message>> {
        return endpoint.getMessages(conversationId, page, perPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun sendMessage(conversationId: Int, message: String): Observable<Message> {
        return endpoint.sendMessages(SendMessageRequest(conversationId, message))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    @Throws(IOException::class)
    override fun sendPhotoMessage(conversationId: Int, message: String?, photo: File): Observable<Message> {

        return imageRepository.scaleDownForUpload(photo)
                .subscribeOn(Schedulers.computation())
                .flatMap { file ->
                    val conversationPart = conversationId.toString().toRequestBody(MultipartBody.FORM)
                    val photoPart = file.asRequestBody("image/*".toMediaType())
                    val attachmentPart = MultipartBody.Part.createFormData("attachment", file.name, photoPart)
                    endpoint.sendMessageWithAttachment(conversationPart, attachmentPart, message?.toRequestBody(MultipartBody.FORM))
                }.observeOn(AndroidSchedulers.mainThread())
    }

    override fun sendVoiceMessage(conversationId: Int, filePath: String): Observable<Message> {

        val conversationPart = conversationId.toString().toRequestBody(MultipartBody.FORM)

        val file = File(filePath)
        val photoPart = file.asRequestBody(MultipartBody.FORM)
        val attachmentPart = MultipartBody.Part.createFormData("attachment", file.name, photoPart)
        return endpoint.sendMessageWithAttachment(conversationPart, attachmentPart)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
    }

    override fun sendFileMessage(context: Context, conversationId: Int, file: File): Observable<Message> {
        val conversationPart = conversationId.toString().toRequestBody(MultipartBody.FORM)
        val photoPart = file.asRequestBody(MultipartBody.FORM)
        val attachmentPart = MultipartBody.Part.createFormData("attachment", file.name, photoPart)
        return endpoint.sendMessageWithAttachment(conversationPart, attachmentPart)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun markMessageAsRead(messageId: Int) : Observable<Message> {
        return endpoint.markMessageAsRead(MarkMessageAsReadRequest(messageId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun registerUnreadMessageFromNotification(message: Message) {
        try {
            val unreadMessages = UnreadMessages.clone(getUnreadMessages())
            unreadMessages.increaseUnreadCounterForConversation(message.conversationId)
            sharedPrefs.edit()
                    .putString(KEY_UNREAD_MESSAGES, Gson().toJson(unreadMessages))
                    .apply()

            Log.d("UNREAD", "Increased counters after push")

        } catch (e: Exception) {
            Log.e("UNREAD", e.message, e)
        }
    }

    override fun setActiveConversationId(conversationId: Int?) {
        if (conversationId == null) {
            sharedPrefs.edit().remove(KEY_ACTIVE_CONVERSATION_ID).apply()
        } else {
            sharedPrefs.edit().putInt(KEY_ACTIVE_CONVERSATION_ID, conversationId).apply()
        }
    }

    override fun getActiveConversationId(): Int? {
        return if (sharedPrefs.contains(ConversationRepository.KEY_ACTIVE_CONVERSATION_ID)) {
            sharedPrefs.getInt(KEY_ACTIVE_CONVERSATION_ID, 0)
        } else {
            null
        }
    }

    override fun updateConversationStatus(conversationId: Int, status: ConversationStatus)
            : Observable<Conversation> {
        return endpoint.patchConversation(conversationId, PatchConversationRequest(status.value))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun blockConversation(conversationId: Int) : Observable<Conversation> {
        return endpoint.updateBlockStatusForConversation(conversationId, BlockStatusUpdateRequest(1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun unblockConversation(conversationId: Int) : Observable<Conversation> {
        return endpoint.updateBlockStatusForConversation(conversationId, BlockStatusUpdateRequest(0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getMedia(conversationId: Int, fileType: String, page: Int, perPage: Int?): Observable<PaginatedResponse<Message>> {
        return endpoint.getMedia(conversationId, fileType, page, perPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
