/*
 * Shared date and time format patterns for server exchange and display, plus a country code.
 */
package rs.garvetor.chat.utils

object MiscUtilities {
    const val SERVER_DATE_FORMAT = "yyyy-MM-dd"
    const val APP_DATE_FORMAT = "MMM dd, yyyy"
    const val APP_TIME_FORMAT = "hh:mm a"
    const val SERVER_TIME_FORMAT = "HH:mm:ss"
    const val SLOT_TIME_FORMAT = "HH:mm"
    const val COUNTRY_CODE = "CA"
}
