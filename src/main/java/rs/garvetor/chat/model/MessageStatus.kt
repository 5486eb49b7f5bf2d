package rs.garvetor.chat.model

/**
 * Sending state of the current user's own messages: PENDING until the server answers, then SENT
 * or FAILED; SEEN once the other side has read it.
 */
enum class MessageStatus {
    PENDING,
    SENT,
    SEEN,
    FAILED
}
