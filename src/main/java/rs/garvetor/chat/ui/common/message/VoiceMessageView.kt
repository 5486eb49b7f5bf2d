/*
 * Shows one voice message by inflating a data-bound layout and wiring it to its own
 * VoiceMessageViewModel, which handles playback. The direction attribute is read from XML during
 * construction and picks a themed bubble background. setMessage checks a message before passing it
 * to the view model, and detaching from the window stops any playback.
 */
package rs.garvetor.chat.ui.common.message

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import rs.garvetor.chat.R
import rs.garvetor.chat.databinding.ViewVoiceMessageBinding
import rs.garvetor.chat.model.Message

class VoiceMessageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defaultStyle: Int = 0
) : FrameLayout(context, attrs, defaultStyle) {

    companion object {
        const val DIRECTION_NONE = -1
        const val DIRECTION_INCOMING = 0
        const val DIRECTION_OUTGOING = 1
    }

    private val binding: ViewVoiceMessageBinding

    var viewModel = VoiceMessageViewModel()
    var listener: VoiceMessageListener? = null

    /**
     * Set once from the XML direction attribute; with no attrs or no value it stays DIRECTION_NONE
     * and bind() applies no background.
     */
    private var direction = DIRECTION_NONE

    init {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_voice_message, this, true)
        binding.viewModel = viewModel
        // Returning true consumes every touch, so the seek bar only displays progress and cannot
        // be dragged.
        binding.voiceMessageSeekBar.setOnTouchListener { _, _ -> true }

        // Must run before bind(), which reads the direction this sets.
        readAttributes(context, attrs)
        bind()
    }

    fun setMessage(message: Message?) {
        // A null message or null file passes this check and then fails the URL check below, so it
        // throws "No url".
        if (message?.file?.isSound == false) {
            throw IllegalArgumentException("Not a voice message")
        } else if (message?.file?.source?.original.isNullOrEmpty()) {
            throw IllegalArgumentException("No url")
        } else {
            viewModel.setVoiceMessage(message)
        }
    }

    private fun bind() {
        val background = when (direction) {
            DIRECTION_INCOMING -> R.attr.incomingMessageBackground
            DIRECTION_OUTGOING -> R.attr.outgoingMessageBackground
            else -> null
        }

        background?.let {
            binding.voiceMessage.setBackgroundResource(getAttrResId(it))
        }
    }

    /**
     * Resolves a theme attribute to the resource it points at; if the theme does not define it,
     * resourceId stays 0.
     */
    private fun getAttrResId(attrResource: Int): Int {
        val v = TypedValue()
        context.theme.resolveAttribute(attrResource, v, true)
        return v.resourceId
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        attrs?.let {
            val a = context.theme.obtainStyledAttributes(
                    attrs, R.styleable.VoiceMessageView, 0, 0)

            try {
                direction = a.getInt(R.styleable.VoiceMessageView_direction, DIRECTION_NONE)
            } finally {
                a.recycle()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        viewModel.cleanup()
    }

    interface VoiceMessageListener {
        fun onPlaybackStarted()
    }
}
