package rs.garvetor.chat.model

import android.text.SpannableString

/**
 * A message text with its link spans, as the message layouts bind it.
 */
class SpannableText(val text: SpannableString?)
