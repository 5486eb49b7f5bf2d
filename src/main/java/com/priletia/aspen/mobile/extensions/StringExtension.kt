package com.priletia.aspen.mobile.extensions

import android.content.Context
import android.telephony.PhoneNumberUtils
import com.priletia.aspen.mobile.R
import io.michaelrocks.libphonenumber.android.NumberParseException
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

// given a string I want to parse the date and send it back as a certain format
fun String.serverDateFormatted(inputFormat: String = "yyyy-MM-dd HH:mm:ss", outputFormat: String): String {
    val inputSDF = SimpleDateFormat(inputFormat, Locale.getDefault())
    inputSDF.timeZone = TimeZone.getDefault()
    val outputSDF = SimpleDateFormat(outputFormat, Locale.getDefault())
    // DateFormat.parse throws ParseException on unmatched input rather than falling back to now.
    return outputSDF.format(inputSDF.parse(this) ?: Date())
}

// given a string we want to return a date
fun String.getDate(inputFormat: String = "yyyy-MM-dd HH:mm"): Date? {
    val inputSDF = SimpleDateFormat(inputFormat, Locale.getDefault())
    inputSDF.timeZone = TimeZone.getDefault()
    return inputSDF.parse(this)
}

// given a string value we want to remove special characters from it
fun String.removeSpecialCharacters(): String {
    // \W strips everything except ASCII letters, digits and underscore, including spaces.
    return this.replace(Regex("[\\W]"), "")
}

fun String?.formattedValue(context: Context?): String? {
    // A null receiver becomes the unknown string, or null when the context is null.
    return this ?: context?.getString(R.string.unknown)
}

fun String?.getPhoneNumber(context: Context?): String {
    return context?.getString(R.string.phone_number_prefix) + this
}

fun String.isValidPhoneNumber(context: Context?): Boolean {
    val phoneUtil = PhoneNumberUtil.createInstance(context)

    try {
        // With a null region, only numbers that start with + and a country code parse.
        return phoneUtil.isValidNumber(
            phoneUtil.parse(this, null)
        )
    } catch (e: NumberParseException) {
        Timber.e("NumberParseException was thrown: $e")
    }
    return false
}

val String.formattedPhoneNumber: String? get() {
    return if (this.isNotEmpty())
        // Empty input gives null rather than an empty string.
        PhoneNumberUtils.formatNumber(this, "CA")
    else null
}
