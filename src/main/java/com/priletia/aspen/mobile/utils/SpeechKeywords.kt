/*
 * Rewrites recognized speech into canonical text: keywords are parsed once into a map, and
 * normalize applies every entry to the lowercased, trimmed input.
 */
package com.priletia.aspen.mobile.utils

import java.util.Locale

class SpeechKeywords(keywords : Array<String>) {

    private val map : MutableMap<String, String>  = mutableMapOf()
    init {
        // Each keyword is "phrase|replacement"; malformed entries are skipped
        keywords.forEach {
            val list = it.split("|")
            if (list.size == 2) {
                map[list[0]] = list[1]
            }
        }
    }

    fun normalize(speechResult : String) : String {
        var result = speechResult.lowercase(Locale.getDefault()).trim()
        // Entries run in insertion order, and each replace works on the output of the earlier
        // ones.
        map.forEach { entry ->
            result = result.replace(entry.key, entry.value)
        }
        return result
    }
}
