/*
 * Events from the conversation input. ShowImage, ShowPDF and SaveFile carry the chat model File,
 * not java.io.File. Every subtype is a plain class, so each event is a new instance compared by
 * identity.
 */
package rs.garvetor.chat.ui.chat

sealed class ConversationInputState {
    class OpenGallery : ConversationInputState()
    class OpenCamera : ConversationInputState()
    class SendFile : ConversationInputState()
    class OpenTenantResources : ConversationInputState()
    class FileIsTooLage : ConversationInputState()
    class ShowImage(val file: rs.garvetor.chat.model.File) : ConversationInputState()
    class ShowUrl(val url: String) : ConversationInputState()
    class ShowPDF(val file: rs.garvetor.chat.model.File) : ConversationInputState()
    class SaveFile(val file: rs.garvetor.chat.model.File) : ConversationInputState()
}
