/*
 * Waiver kinds, each pairing a string key with an integer signed value.
 */
package com.priletia.aspen.mobile.utils.enums

enum class WaiverType(val value: String, val signed: Int) {
    AspenClub("aspen-club", 0),
    Gym("gym", 1)
}
