/*
 * Stores one SignatureData as a JSON object string in a Room column and parses it back on read.
 * Both directions share a single Moshi adapter built in the companion.
 */
package com.priletia.aspen.mobile.database

import androidx.room.TypeConverter
import com.priletia.aspen.mobile.model.SignatureData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.io.IOException

class SignatureToJsonConverter {
    companion object {
        val moshi = Moshi.Builder().build()

        private var adapter: JsonAdapter<SignatureData>? = moshi.adapter(SignatureData::class.java)
        @TypeConverter
        @JvmStatic
        fun fromListUserRole(value: SignatureData?): String? {
            if (value == null) return null
            return adapter?.toJson(value)
        }

        @TypeConverter
        @JvmStatic
        @Throws(IOException::class)
        fun toListUserRole(value: String?): SignatureData? {
            if (value == null) {
                return null
            }
            // Malformed or mismatched JSON makes fromJson throw, and the exception reaches the
            // code that loaded the row.
            return adapter?.fromJson(value)
        }
    }
}
