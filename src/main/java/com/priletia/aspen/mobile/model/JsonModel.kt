package com.priletia.aspen.mobile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Base for models that can be turned into a string-to-string map through their JSON form.
 */
abstract class JsonModel {
    abstract fun toJson(): String

    /**
     * Parses this model's JSON as a flat string-to-string map. A JSON null yields an empty map
     * instead of null.
     */
    fun serialize(): MutableMap<String, String> {
        val moshi = Moshi.Builder().build()
        val type = Types.newParameterizedType(
            MutableMap::class.java,
            String::class.java,
            String::class.java
        )

        val adapter = moshi.adapter<MutableMap<String, String>>(type)
        return adapter.fromJson(toJson()) ?: mutableMapOf()
    }
}
