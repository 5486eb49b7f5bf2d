package com.apparranger.ui.common

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.squareup.picasso.Picasso
import java.io.File
import rs.garvetor.chat.model.MessageStatus
import rs.garvetor.chat.ui.common.message.PlaybackState

@BindingAdapter("nsChatIsVisible")
fun bindNsChatIsVisible(view: View, visible: Boolean) {
    view.visibility = if (visible) View.VISIBLE else View.GONE
}

@BindingAdapter("nsChatIsGone")
fun bindNsChatIsGone(view: View, gone: Boolean) {
    view.visibility = if (gone) View.GONE else View.VISIBLE
}

/**
 * Lets the link spans of the text take clicks.
 */
@BindingAdapter("nsChatIsSpannable")
fun bindNsChatIsSpannable(view: TextView, spannable: Boolean) {
    if (spannable) view.movementMethod = LinkMovementMethod.getInstance()
}

@BindingAdapter("nsChatProfileImage")
fun bindNsChatProfileImage(view: ImageView, url: String?) {
    loadImage(view, url)
}

/**
 * url is a remote address, or the path of a photo on this device while it is being sent.
 */
@BindingAdapter("nsChatPhotoMessage")
fun bindNsChatPhotoMessage(view: ImageView, url: String?) {
    loadImage(view, url)
}

private fun loadImage(view: ImageView, url: String?) {
    when {
        url.isNullOrEmpty() -> view.setImageDrawable(null)
        url.startsWith("/") -> Picasso.get().load(File(url)).into(view)
        else -> Picasso.get().load(url).into(view)
    }
}

@BindingAdapter("messageStatus")
fun bindMessageStatus(view: ImageView, status: MessageStatus?) {
    when (status) {
        MessageStatus.PENDING -> view.setImageResource(android.R.drawable.ic_menu_recent_history)
        MessageStatus.SENT -> view.setImageResource(android.R.drawable.checkbox_on_background)
        MessageStatus.SEEN -> view.setImageResource(android.R.drawable.ic_menu_view)
        MessageStatus.FAILED, null -> view.setImageDrawable(null)
    }
}

/**
 * Play while a voice message is idle or paused, pause while it plays.
 */
@BindingAdapter("audioPlaybackButtonImage")
fun bindAudioPlaybackButtonImage(view: ImageView, state: PlaybackState?) {
    view.setImageResource(
        if (state == PlaybackState.IN_PROGRESS) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play
    )
}

/**
 * The icon of a file message by its mime type: play for audio, a document for anything else.
 */
@BindingAdapter("audioPlaybackButtonImage")
fun bindAudioPlaybackButtonImage(view: ImageView, mimeType: String?) {
    view.setImageResource(
        if (mimeType?.startsWith("audio") == true) android.R.drawable.ic_media_play else android.R.drawable.ic_menu_save
    )
}
