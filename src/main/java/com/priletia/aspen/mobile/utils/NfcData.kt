/*
 * Turns NFC-tag text into a typed action that carries an amenity id and the string resource to
 * show when login is needed. parse tries the book pattern first, then the gym-session pattern, and
 * returns null when neither matches.
 */
package com.priletia.aspen.mobile.utils

import androidx.annotation.StringRes
import com.priletia.aspen.mobile.R

sealed class NfcData(@StringRes val loginMessageRes: Int) {
    data class Book(val amenityId: Int) : NfcData(R.string.login_to_book)

    data class CheckWaiver(val amenityId: Int) : NfcData(R.string.check_is_waiver_signed)

    companion object {
        /**
         * Both patterns are anchored at the end, so ".../book-amenity/42" yields Book(42) but
         * ".../book-amenity/42/" matches nothing. A digit run too large for Int makes toInt throw.
         */
        fun parse(data: String): NfcData? {
            Regex("/book-amenity/([0-9]+)$")
                .find(data)
                ?.let { Book(it.groupValues[1].toInt()) }
                ?.let { return@parse it }
            Regex("/gym-session/([0-9]+)$")
                .find(data)
                ?.let { CheckWaiver(it.groupValues[1].toInt()) }
                ?.let { return it }
            return null
        }
    }
}
