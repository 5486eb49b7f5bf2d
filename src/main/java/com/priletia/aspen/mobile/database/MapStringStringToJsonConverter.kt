package com.priletia.aspen.mobile.database

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException

class MapStringStringToJsonConverter {
    companion object {
        val moshi = Moshi.Builder().build()

        /**
         * Numbers and booleans in the JSON object come back as their text, e.g. {"floor":2} gives
         * "floor" to "2".
         */
        private val adapter: JsonAdapter<Map<String, String>> = moshi.adapter(
            Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)
        )

        /**
         * Null text gives an empty map.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun fromJson(value: String?): Map<String, String> {
            if (value == null) return mapOf()
            return adapter.fromJson(value) ?: mapOf()
        }
    }
}
