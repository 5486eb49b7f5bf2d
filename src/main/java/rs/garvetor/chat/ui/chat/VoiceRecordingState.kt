/*
 * Voice recording lifecycle: idle, in progress, then finished or canceled.
 */
package rs.garvetor.chat.ui.chat

enum class VoiceRecordingState {
    IDLE,
    IN_PROGRESS,
    FINISHED,
    CANCELED
}
