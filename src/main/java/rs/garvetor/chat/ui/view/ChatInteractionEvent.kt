/*
 * Lists the one-shot requests a chat view hands to its host: opening the gallery, camera, file
 * picker or tenant resources, showing or saving a file, and reporting size or permission problems.
 */
package rs.garvetor.chat.ui.view

import rs.garvetor.chat.model.File

sealed class ChatInteractionEvent {

    class OnOpenGallery : ChatInteractionEvent()
    class OnOpenCamera : ChatInteractionEvent()
    class OnMissingCameraPermissions : ChatInteractionEvent()
    class OnShowImage(val file: File) : ChatInteractionEvent()
    class OnShowUrl(val url: String) : ChatInteractionEvent()
    class OnShowPDF(val file: File) : ChatInteractionEvent()
    class OnOpenFilePicker() : ChatInteractionEvent()
    class OnOpenTenantResources() : ChatInteractionEvent()
    class FileIsTooLarge : ChatInteractionEvent()
    class SaveFile(val file: File) : ChatInteractionEvent()
}
