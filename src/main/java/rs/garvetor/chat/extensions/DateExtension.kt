/*
 * Formats a Date as text in the device's default locale, either with a caller-given server pattern
 * or as hours and minutes.
 */
package rs.garvetor.chat.extensions

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun Date.dateForServer(pattern: String = "yyyy-MM-dd HH:mm:ss"): String {
    val format = SimpleDateFormat(pattern, Locale.getDefault())
    return format.format(this)
}

fun Date.getCurrentTime(): String {
    val format = SimpleDateFormat("HH:mm", Locale.getDefault())
    return format.format(this)
}
