package rs.garvetor.chat

import android.content.Context
import android.content.SharedPreferences
import io.reactivex.Observable
import java.util.Locale
import javax.inject.Inject
import rs.garvetor.chat.dagger.DaggerInjector
import rs.garvetor.chat.extensions.getChatApiUrl
import rs.garvetor.chat.model.Conversation
import rs.garvetor.chat.model.UnreadMessages
import rs.garvetor.chat.repository.ConversationRepository
import rs.garvetor.chat.repository.NetworkSessionRepository

/**
 * Entry point of the chat SDK: builds its object graph, keeps the session (base URL, user agent,
 * user id and token) and runs the calls the app makes outside the chat screen.
 * baseUrl is the chat backend; see chatApiUrl for where it comes from.
 */
class ChatSdk @JvmOverloads constructor(
    context: Context,
    userAgent: String,
    baseUrl: String = chatApiUrl(context)
) {
    @Inject
    lateinit var conversationRepository: ConversationRepository

    @Inject
    lateinit var networkSessionRepository: NetworkSessionRepository

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    init {
        DaggerInjector.with(context.applicationContext, baseUrl)
        DaggerInjector.sdkComponent().inject(this)
        networkSessionRepository.baseUrl = baseUrl
        networkSessionRepository.userAgent = userAgent
        networkSessionRepository.language = Locale.getDefault().language
    }

    fun isUserSet(userId: Int?): Boolean = userId != null && networkSessionRepository.userId == userId

    fun setUser(userId: Int, token: String) {
        networkSessionRepository.userId = userId
        networkSessionRepository.bearerToken = token
    }

    fun fetchUnreadMessages(): Observable<UnreadMessages> = conversationRepository.fetchUnreadMessages()

    fun createConversation(propertyId: Int): Observable<Conversation> =
        conversationRepository.createConversation(propertyId)

    fun getConversation(conversationId: Int): Observable<Conversation> =
        conversationRepository.getConversation(conversationId)

    companion object {
        /**
         * System property that points the SDK at another chat backend, e.g. one on this machine.
         */
        const val CHAT_API_URL_PROPERTY = "chat.api.url"
        const val DEFAULT_CHAT_API_URL = "https://service.rental-portal.example/"

        /**
         * The chat backend: the system property, else the manifest's CHAT_API_URL meta-data, else
         * DEFAULT_CHAT_API_URL.
         */
        fun chatApiUrl(context: Context): String = System.getProperty(CHAT_API_URL_PROPERTY)
            ?: try {
                context.getChatApiUrl()
            } catch (e: Exception) {
                DEFAULT_CHAT_API_URL
            }
    }
}
