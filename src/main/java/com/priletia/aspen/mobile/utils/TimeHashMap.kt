/*
 * Converts between four-digit 24-hour keys at quarter-hour steps and 12-hour labels such as "01:45
 * PM". The table is built once per instance. Forward lookups read startTimeMap, and getKey
 * searches the values to go the other way. Only times on the quarter hour exist, so other minutes
 * have no entry in either direction.
 */
package com.priletia.aspen.mobile.utils

class TimeHashMap {
    /**
     * Holds 96 entries, one per quarter hour from "0000" to "2345". Keys are zero-padded 24-hour
     * times, and values use a zero-padded 12-hour clock, so midnight is "12:00 AM" and noon is
     * "12:00 PM". For example, "1345" maps to "01:45 PM" and "0905" has no entry.
     */
    private val startTimeHash : HashMap<String, String> =
        hashMapOf(
            "0000" to "12:00 AM",
            "0015" to "12:15 AM",
            "0030" to "12:30 AM",
            "0045" to "12:45 AM",
            "0100" to "01:00 AM",
            "0115" to "01:15 AM",
            "0130" to "01:30 AM",
            "0145" to "01:45 AM",
            "0200" to "02:00 AM",
            "0215" to "02:15 AM",
            "0230" to "02:30 AM",
            "0245" to "02:45 AM",
            "0300" to "03:00 AM",
            "0315" to "03:15 AM",
            "0330" to "03:30 AM",
            "0345" to "03:45 AM",
            "0400" to "04:00 AM",
            "0415" to "04:15 AM",
            "0430" to "04:30 AM",
            "0445" to "04:45 AM",
            "0500" to "05:00 AM",
            "0515" to "05:15 AM",
            "0530" to "05:30 AM",
            "0545" to "05:45 AM",
            "0600" to "06:00 AM",
            "0615" to "06:15 AM",
            "0630" to "06:30 AM",
            "0645" to "06:45 AM",
            "0700" to "07:00 AM",
            "0715" to "07:15 AM",
            "0730" to "07:30 AM",
            "0745" to "07:45 AM",
            "0800" to "08:00 AM",
            "0815" to "08:15 AM",
            "0830" to "08:30 AM",
            "0845" to "08:45 AM",
            "0900" to "09:00 AM",
            "0915" to "09:15 AM",
            "0930" to "09:30 AM",
            "0945" to "09:45 AM",
            "1000" to "10:00 AM",
            "1015" to "10:15 AM",
            "1030" to "10:30 AM",
            "1045" to "10:45 AM",
            "1100" to "11:00 AM",
            "1115" to "11:15 AM",
            "1130" to "11:30 AM",
            "1145" to "11:45 AM",
            "1200" to "12:00 PM",
            "1215" to "12:15 PM",
            "1230" to "12:30 PM",
            "1245" to "12:45 PM",
            "1300" to "01:00 PM",
            "1315" to "01:15 PM",
            "1330" to "01:30 PM",
            "1345" to "01:45 PM",
            "1400" to "02:00 PM",
            "1415" to "02:15 PM",
            "1430" to "02:30 PM",
            "1445" to "02:45 PM",
            "1500" to "03:00 PM",
            "1515" to "03:15 PM",
            "1530" to "03:30 PM",
            "1545" to "03:45 PM",
            "1600" to "04:00 PM",
            "1615" to "04:15 PM",
            "1630" to "04:30 PM",
            "1645" to "04:45 PM",
            "1700" to "05:00 PM",
            "1715" to "05:15 PM",
            "1730" to "05:30 PM",
            "1745" to "05:45 PM",
            "1800" to "06:00 PM",
            "1815" to "06:15 PM",
            "1830" to "06:30 PM",
            "1845" to "06:45 PM",
            "1900" to "07:00 PM",
            "1915" to "07:15 PM",
            "1930" to "07:30 PM",
            "1945" to "07:45 PM",
            "2000" to "08:00 PM",
            "2015" to "08:15 PM",
            "2030" to "08:30 PM",
            "2045" to "08:45 PM",
            "2100" to "09:00 PM",
            "2115" to "09:15 PM",
            "2130" to "09:30 PM",
            "2145" to "09:45 PM",
            "2200" to "10:00 PM",
            "2215" to "10:15 PM",
            "2230" to "10:30 PM",
            "2245" to "10:45 PM",
            "2300" to "11:00 PM",
            "2315" to "11:15 PM",
            "2330" to "11:30 PM",
            "2345" to "11:45 PM",
        )

    /**
     * Returns the backing map itself, so a caller that puts or removes entries changes what later
     * getKey calls find.
     */
    val startTimeMap: HashMap<String, String> get() {
        return startTimeHash

    }

    /**
     * Scans all values to reverse a label into its key, so "07:30 PM" gives "1930". Every label is
     * unique, so at most one key matches. A null label, or any label missing from the table such
     * as "7:30 PM" without the leading zero, leaves the set empty, and first() throws
     * NoSuchElementException.
     */
    fun getKey(value: String?): String {
        val matchingKeys = startTimeHash.filterValues { it == value }.keys
        return matchingKeys.first()

    }
}
