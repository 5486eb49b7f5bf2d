/*
 * Turns a Date into display strings in the device locale: a caller-given pattern, the two-digit
 * day, or 24-hour time. It also builds a yyyy-MM-dd server string under Locale.US and an English
 * ordinal day built on the day of month.
 */
package com.priletia.aspen.mobile.extensions

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun Date.dateFormatted(outputFormat: String): String {
    val outputSDF = SimpleDateFormat(outputFormat, Locale.getDefault())
    return outputSDF.format(this)
}

fun Date.dayOfMonth(): String {
    val dayFormat = SimpleDateFormat("dd", Locale.getDefault())
    return dayFormat.format(this)
}

fun Date.dateForServer(): String {
    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    return sdf.format(this)
}

fun Date.getCurrentTime(): String {
    val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    return timeFormat.format(this)
}

fun Date.getOrdinalDay(): String {
    // dayOfMonth() is zero-padded ("01"), the suffix lookup expects "1"
    val day = dayOfMonth().trimStart('0')

    // Only 1, 21 and 31 take "st", so 11, 12 and 13 fall through to "th". For example, 22 gives
    // "22nd" and 12 gives "12th".
    return when (day) {
        "1", "21", "31" -> "${day}st"
        "2", "22" -> "${day}nd"
        "3", "23" -> "${day}rd"
        else -> "${day}th"
    }
}
