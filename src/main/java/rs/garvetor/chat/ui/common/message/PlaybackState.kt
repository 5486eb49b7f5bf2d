/*
 * Lists the three playback states that drive the voice message play, pause and resume toggle.
 */
package rs.garvetor.chat.ui.common.message

enum class PlaybackState {
    IDLE,
    IN_PROGRESS,
    PAUSED,
}
