/*
 * Plays a single voice message with MediaPlayer and publishes its state through observable fields
 * for data binding. setVoiceMessage stores the message and reads its length on a background thread
 * to show as mm:ss. onActionButtonClick then steps through IDLE, IN_PROGRESS and PAUSED, creating
 * the player on play. While playing, two main-thread Handler runnables repost themselves to
 * refresh the elapsed time each second and the seek bar every 32 ms, until resetMessage, called on
 * completion or cleanup, releases the player and removes them.
 */
package rs.garvetor.chat.ui.common.message

import android.media.AudioAttributes
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.databinding.ObservableField
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import rs.garvetor.chat.model.Message
import rs.garvetor.chat.ui.common.DisposableViewModel

class VoiceMessageViewModel : DisposableViewModel() {

    /**
     * Created fresh on each play; resetMessage and a failed start release it and set it back to
     * null.
     */
    private var player: MediaPlayer? = null
    private val voiceMessageHandler = Handler(Looper.getMainLooper())
    private var message: Message? = null

    val playbackState = ObservableField<PlaybackState>(PlaybackState.IDLE)
    /**
     * Once playing, seek bar maximum and position share milliseconds; the idle defaults 100 and 0
     * leave the bar empty.
     */
    val playbackDuration = ObservableField<Int>(100)
    val playbackProgress = ObservableField<Int>(0)
    val playbackFormattedProgress = ObservableField<String>("00:00")
    /**
     * Cached result of the metadata read, restored into playbackFormattedProgress whenever
     * playback resets.
     */
    var formattedDuration = ""
    /**
     * Raw metadata strings, also kept to describe the file in playback failure logs.
     */
    var metaDuration: String? = ""
    var metaHasAudio: String? = ""
    var metaMime: String? = ""

    companion object {
        const val PLAYBACK_TIME_UPDATE_INTERVAL : Long = 1_000
        const val PLAYBACK_SEEKBAR_PROGRESS_UPDATE_INTERVAL : Long = 32 // 32ms interval = ~30 FPS
    }

    fun setVoiceMessage(_message: Message?) {
        message = _message

        // Reading metadata from a URL can touch the network, so it runs on a new thread and only
        // the result is applied on the main thread.
        disposables.add(Observable.fromCallable { retrieveAudioDuration(_message) }
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    formattedDuration = it
                    playbackFormattedProgress.set(formattedDuration)
                })
    }

    private fun retrieveAudioDuration(_message: Message?) : String {
        if(Looper.getMainLooper().thread == Thread.currentThread()){
            Log.d("AUDIO_DURATION", "retrieveAudioDuration runs on main thread: true")
        } else {
            Log.d("AUDIO_DURATION", "retrieveAudioDuration runs on main thread: false")

        }
        val metaRetriever = MediaMetadataRetriever()
        return try {
            // A local recording's source is a plain path (no scheme), read in this process.
            val sourceUri = Uri.parse(_message?.file?.source?.original)
            // No scheme or a file scheme means a local path; anything else, such as http, goes
            // through the URL overload with no extra headers.
            if(sourceUri.scheme == null || "file" == sourceUri.scheme) {
                metaRetriever.setDataSource(sourceUri.path)
            } else {
                metaRetriever.setDataSource(_message?.file?.source?.original, emptyMap())
            }

            metaHasAudio = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO)
            metaDuration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            metaMime = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)

            // A missing duration key counts as 0 ms and formats as "00:00"; a non-numeric value
            // throws and lands in the catch.
            val duration = metaDuration?.toLong() ?: 0

            val from: LocalDateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(0), ZoneId.systemDefault())
            val to: LocalDateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(duration), ZoneId.systemDefault())
            val diff: Duration = Duration.between(from, to)

            // Both instants share a zone, so diff equals the duration: 75,500 ms gives "01:15";
            // only minutes within the hour print, so 3,700,000 ms also shows "01:40".
            val formattedDuration = String.format("%02d:%02d", diff.toMinutesPart(),
                diff.toSecondsPart())

            formattedDuration
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        } finally {
            metaRetriever.release()
        }
    }

    fun onActionButtonClick() {
        if(message == null) {
            return
        }

        // A null state falls to the empty branch and the click does nothing.
        when(playbackState.get()) {
            PlaybackState.IDLE -> playMessage()
            PlaybackState.IN_PROGRESS -> pauseMessage()
            PlaybackState.PAUSED -> continueMessage()
            else -> {}
        }
    }

    private fun playMessage() {
        try {
            // This should be called only when transition from IDLE to IN_PROGRESS state
            // is allowed, but clean up as a precaution
            player?.let {
                // MediaPlayer state  could be either playing or paused, so just stop it and reset player
                it.stop()
                it.release()
            }

            player = null

            player = MediaPlayer()

            val audioAttributes = AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()

            player?.setAudioAttributes(audioAttributes)
            player?.setDataSource(message?.file?.source?.original)
            // prepare() runs synchronously before start(); any exception up to here skips the
            // state change below, so the state stays as it was, normally IDLE.
            player?.prepare()
            player?.start()

            player?.setOnCompletionListener {
                resetMessage()
            }

            playbackFormattedProgress.set("00:00")
            playbackState.set(PlaybackState.IN_PROGRESS)
            // duration is in milliseconds, matching the positions the seek bar tick writes into
            // playbackProgress.
            playbackDuration.set(player?.duration)

            // The first ticks come one interval later; each runnable then reposts itself until
            // resetMessage removes it.
            voiceMessageHandler.postDelayed(playbackTimeTickRunnable, PLAYBACK_TIME_UPDATE_INTERVAL)
            voiceMessageHandler.postDelayed(playbackSeekbarProgressTickRunnable, PLAYBACK_SEEKBAR_PROGRESS_UPDATE_INTERVAL)
        } catch (e: Exception) {
            Log.e("VOICE_MESSAGE", "Playback failed ${fileDescriptionLogLine()}", e)
            player?.release()
            player = null
        }
    }

    private fun fileDescriptionLogLine(): String {
        return message?.file?.let {
            "[conversation:${message?.conversationId}, file:${it.id}, hasAudio:$metaHasAudio, mime:$metaMime, duration:$metaDuration created_at:${message?.createdAt}]"
        } ?: "[no file!]"
    }

    /**
     * Ticks keep running while paused; they re-read the unchanged position, so the shown values
     * stay put.
     */
    private fun pauseMessage() {
        player?.pause()
        playbackState.set(PlaybackState.PAUSED)
    }

    private fun continueMessage() {
        player?.start()
        playbackState.set(PlaybackState.IN_PROGRESS)
    }

    /**
     * Returns everything to IDLE: releases the player, restores the seek bar defaults and the full
     * duration text, and stops both ticks so they no longer read the player.
     */
    private fun resetMessage() {
        player?.let {
            try {
                // Player state  could be either playing or paused, so just stop it and reset player
                it.stop()
                it.release()

                player = null
            } catch (e: Exception) {
                // Cleanup player normally, but there is no need to throw errors about it
            }
        }

        playbackState.set(PlaybackState.IDLE)
        playbackProgress.set(0)
        playbackDuration.set(100)
        playbackFormattedProgress.set(formattedDuration)
        try {
            voiceMessageHandler.removeCallbacks(playbackTimeTickRunnable)
        } catch (e: Exception) {
            // Cleanup player normally, but there is no need to throw errors about it
        }

        try {
            voiceMessageHandler.removeCallbacks(playbackSeekbarProgressTickRunnable)
        } catch (e: Exception) {
            // Cleanup player normally, but there is no need to throw errors about it
        }
    }

    /**
     * Called from the view's onDetachedFromWindow, so leaving the screen stops playback.
     */
    fun cleanup() {
        resetMessage()
    }

    private val playbackTimeTickRunnable = object : Runnable {
        override fun run() {
            // Convert to the user's default time zone

            val fromLocal = LocalDateTime.ofInstant(Instant.ofEpochMilli(0), ZoneId.systemDefault())
            // As with the duration, diff is just the play position: 65,000 ms shows "01:05", and a
            // null player reads as 0.
            val toLocal = LocalDateTime.ofInstant(Instant.ofEpochMilli(player?.currentPosition?.toLong() ?: 0), ZoneId.systemDefault())
            val diff: Duration = Duration.between(fromLocal, toLocal)

            playbackFormattedProgress.set(String.format("%02d:%02d", diff.toMinutesPart(),
                    diff.toSecondsPart()))

            voiceMessageHandler.postDelayed(this, PLAYBACK_TIME_UPDATE_INTERVAL)
        }
    }

    private val playbackSeekbarProgressTickRunnable = object : Runnable {
        override fun run() {
            // Posts the raw millisecond position, null if the player is gone; the seek bar maximum
            // is playbackDuration in the same units.
            playbackProgress.set(player?.currentPosition)

            voiceMessageHandler.postDelayed(this, PLAYBACK_SEEKBAR_PROGRESS_UPDATE_INTERVAL)
        }
    }
}
