/*
 * Holds an error body with an optional code, a required message and an optional map from key to
 * messages. It reduces that body to the single text or list a caller shows. fromJson parses a raw
 * string and yields null, instead of throwing, when the body lacks the message or has the wrong
 * shape.
 */
package com.priletia.aspen.mobile.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi

@JsonClass(generateAdapter = true)
class ErrorData(
    @Json(name = "code") var errorCode: String? = null,
    @Json(name = "message") var message: String,
    @Json(name = "errors") var errors: Map<String, List<String>>? = null,
) {
    companion object {
        fun fromJson(json: String?): ErrorData? {
            var result: ErrorData? = null
            if (json != null) {
                // A new Moshi is built on every call. It finds ErrorDataJsonAdapter through the
                // @JsonClass annotation.
                val jsonAdapter = Moshi.Builder().build().adapter(ErrorData::class.java)
                try {
                    result = jsonAdapter.fromJson(json)
                } catch (e: JsonDataException) {
                    // Body doesn't match the error shape; treat as no error data
                }
            }
            return result
        }
    }

    /**
     * Example: errors {"email": ["taken", "invalid"]} yields "taken". A null or empty map, or a
     * null list under the first key, yields message instead.
     */
    val errorMessage: String get() {
        val errors = errors
        if (!errors.isNullOrEmpty()) {
            val firstKey = errors.keys.first()
            val errorStrings = errors[firstKey]
            if (errorStrings != null) {
                return errorStrings.first()
            }
        }
        return message
    }

    /**
     * Returns the whole list under the first key in the map's iteration order, or null when errors
     * is null or empty.
     */
    val emailsListError: List<String>? get() {
        val errors = errors
        if (!errors.isNullOrEmpty()) {
            val firstKey = errors.keys.first()
            return errors[firstKey]
        }
        return null
    }

    fun isPropertyAssignedError(): Boolean
        = errorCode == "user_assigned_to_more_properties" || errorCode == "user_assigned_to_property"

    fun isCompanyAssignedError(): Boolean
        = errorCode == "user_assigned_to_company"
}
