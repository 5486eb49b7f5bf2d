package rs.garvetor.chat.model

/**
 * value is the message "type" the chat API uses.
 */
enum class MessageType(val value: String) {
    TEXT("text"),
    FILE("file")
}
