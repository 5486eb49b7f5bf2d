/*
 * Turns a string into an MD5 hex digest, rewrites server date-time text into another pattern, and
 * parses date text into a Date, all using the device's default locale and time zone.
 */
package rs.garvetor.chat.extensions

import java.math.BigInteger
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

fun String.md5(): String {
    val messageDigest = MessageDigest.getInstance("MD5")
    // Converting the digest as an unsigned number drops leading zero nibbles, so padding restores
    // the fixed 32 hex characters.
    return BigInteger(1, messageDigest.digest(toByteArray())).toString(16).padStart(32, '0')
}

fun String.serverDateFormatted(
    inputFormat: String = "yyyy-MM-dd HH:mm:ss",
    outputFormat: String
): String {
    val inputFormatter = SimpleDateFormat(inputFormat, Locale.getDefault())
    inputFormatter.timeZone = TimeZone.getDefault()

    val outputFormatter = SimpleDateFormat(outputFormat, Locale.getDefault())

    // Text that fails to parse throws ParseException here; the current time is only a fallback for
    // a null result.
    val date = inputFormatter.parse(this) ?: Date()

    return outputFormatter.format(date)
}

fun String.getDate(inputFormat: String = "yyyy-MM-dd"): Date? {
    val inputFormatter = SimpleDateFormat(inputFormat, Locale.getDefault())
    inputFormatter.timeZone = TimeZone.getDefault()

    return inputFormatter.parse(this)
}
