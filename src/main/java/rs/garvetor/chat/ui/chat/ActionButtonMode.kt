/*
 * Chat action button modes: message, record, or locked recorder.
 */
package rs.garvetor.chat.ui.chat

enum class ActionButtonMode {
    MESSAGE,
    RECORD,
    RECORDER_LOCKED
}
