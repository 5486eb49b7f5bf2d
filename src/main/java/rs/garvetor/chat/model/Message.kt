/*
 * Models a chat message as it comes from the server or as a local placeholder for a message being
 * sent, and formats its creation time for display. Server and websocket JSON is read with Gson
 * through fromJson, which leaves the device-only status null. The pending builders create messages
 * that have id 0, a PENDING status and a file record pointing at the local source. writeToParcel
 * and CREATOR read and write the same fields in the same order, so a message can be passed between
 * screens with its status.
 */
package rs.garvetor.chat.model

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.util.Date
import org.json.JSONObject
import rs.garvetor.chat.extensions.dateForServer
import rs.garvetor.chat.extensions.serverDateFormatted
import rs.garvetor.chat.utils.FileUtils
import rs.garvetor.chat.utils.MiscUtilities

/**
 * A chat message. createdAt uses the server format "yyyy-MM-dd HH:mm:ss". status is kept on this
 * device only, for the current user's own messages.
 */
class Message(
    val id: Int,
    val body: String?,
    val type: String?,
    @SerializedName("conversation_id") val conversationId: Int,
    @SerializedName("author_id") val authorId: Int?,
    val author: User?,
    val file: File?,
    @SerializedName("created_at") val createdAt: String?,
    @Transient var status: MessageStatus? = null
) : Parcelable {

    /**
     * Only the exact "file" value gives FILE, so a null, "text" or any unknown type is shown as a
     * text message.
     */
    val messageType: MessageType
        get() = if (type == MessageType.FILE.value) MessageType.FILE else MessageType.TEXT

    /**
     * The day of the message, or today when it is today and a today label is given.
     */
    fun formattedDate(today: String? = null): String? {
        // A message without createdAt has no date to show and yields null.
        val created = createdAt ?: return null
        // Renders the message's date and the current date in SERVER_DATE_FORMAT and compares the
        // two strings. When they match and a label was passed, the label is shown instead of a
        // date.
        if (today != null &&
            created.serverDateFormatted(outputFormat = MiscUtilities.SERVER_DATE_FORMAT) == Date().dateForServer(MiscUtilities.SERVER_DATE_FORMAT)) {
            return today
        }
        // Every other case, including a null today label, gets the date in APP_DATE_FORMAT.
        return created.serverDateFormatted(outputFormat = MiscUtilities.APP_DATE_FORMAT)
    }

    /**
     * Time of day in APP_TIME_FORMAT, or null when createdAt is missing.
     */
    fun formattedLastTouchTime(): String? =
        createdAt?.serverDateFormatted(outputFormat = MiscUtilities.APP_TIME_FORMAT)

    override fun describeContents(): Int = 0

    /**
     * The write order must match createFromParcel field for field, because a parcel has no field
     * names.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(body)
        parcel.writeString(type)
        parcel.writeInt(conversationId)
        // writeValue records a null marker, so a missing author id reads back as null and not as
        // 0.
        parcel.writeValue(authorId)
        // A 1 or 0 flag comes before each nested object, so the reader knows whether to call
        // User.createFromParcel or to use null.
        author?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        file?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        parcel.writeString(createdAt)
        // Status is written by enum name and read back with valueOf. It survives parcelling even
        // though @Transient keeps it out of Gson.
        parcel.writeString(status?.name)
    }

    companion object CREATOR : Parcelable.Creator<Message> {
        /**
         * Reads the fields in the order writeToParcel wrote them.
         */
        override fun createFromParcel(parcel: Parcel): Message = Message(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readValue(Int::class.java.classLoader) as Int?,
            if (parcel.readInt() != 0) User.createFromParcel(parcel) else null,
            if (parcel.readInt() != 0) File.CREATOR.createFromParcel(parcel) else null,
            parcel.readString(),
            parcel.readString()?.let { MessageStatus.valueOf(it) }
        )

        /**
         * Part of the Parcelable contract, so typed arrays can be created when parcelling.
         */
        override fun newArray(size: Int): Array<out Message?> = arrayOfNulls(size)

        /**
         * Reads a websocket payload: the message itself or an event wrapping it under "message".
         * Returns null when it is not a message.
         */
        fun fromJson(json: JSONObject): Message? = try {
            // An event such as {"event":"x","message":{"id":5}} is read from its inner object. A
            // bare {"id":5,...} is read as it is.
            val obj = json.optJSONObject("message") ?: json
            // A payload without "id" is not a message and gives null, for example {"typing":true}.
            if (obj.has("id")) Gson().fromJson(obj.toString(), Message::class.java) else null
        } catch (e: Exception) {
            // Malformed JSON also gives null, so callers handle a single case.
            null
        }

        fun pendingTextMessage(conversationId: Int, authorId: Int, text: String): Message =
            pending(conversationId, authorId, MessageType.TEXT, text, null)

        /**
         * Photos are always sent as image/jpeg. The file's absolute path is the source.
         */
        fun pendingPhotoMessage(conversationId: Int, authorId: Int, photo: java.io.File): Message =
            pending(conversationId, authorId, MessageType.FILE, null, localFile(photo.name, "image/jpeg", photo.absolutePath))

        /**
         * Voice messages use audio/aac. The name is the last segment of the path.
         */
        fun pendingVoiceMessage(conversationId: Int, authorId: Int, filePath: String): Message =
            pending(conversationId, authorId, MessageType.FILE, null, localFile(java.io.File(filePath).name, "audio/aac", filePath))

        /**
         * The file's source is the content uri itself; it is copied to the cache before upload.
         */
        fun pendingFileMessage(context: Context, conversationId: Int, authorId: Int, uri: Uri): Message {
            // The name comes from the resolver, then from the uri's last path segment, and finally
            // falls back to an empty string.
            val name = FileUtils.getFileNameFromUri(context, uri) ?: uri.lastPathSegment ?: ""
            // A type the resolver does not know is sent as generic binary.
            val mime = context.contentResolver.getType(uri) ?: "application/octet-stream"
            return pending(conversationId, authorId, MessageType.FILE, null, localFile(name, mime, uri.toString()))
        }

        /**
         * Id 0 and a null author mark the message as local. createdAt is now, in the server
         * format, so it sorts and shows like server messages.
         */
        private fun pending(conversationId: Int, authorId: Int, type: MessageType, body: String?, file: File?) =
            Message(0, body, type.value, conversationId, authorId, null, file, Date().dateForServer(), MessageStatus.PENDING)

        /**
         * Fills all three name fields with the given name and uses the source for both parts of
         * FileSource.
         */
        private fun localFile(name: String, mime: String, source: String) =
            File(0, name, name, name, null, mime, FileSource(source, source))
    }
}
