/*
 * Converts one CompanyData to and from a JSON string so Room can keep it in a single text column,
 * with both directions sharing one Moshi adapter that is built when the companion loads.
 */
package com.priletia.aspen.mobile.database

import androidx.room.TypeConverter
import com.priletia.aspen.mobile.model.CompanyData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.io.IOException

class CompanyToJsonConverter {
    companion object {
        val moshi = Moshi.Builder().build()

        private var adapter: JsonAdapter<CompanyData>? = moshi.adapter(CompanyData::class.java)
        @TypeConverter
        @JvmStatic
        fun fromListUserRole(value: CompanyData?): String? {
            if (value == null) return null
            return adapter?.toJson(value)
        }

        @TypeConverter
        @JvmStatic
        @Throws(IOException::class)
        fun toListUserRole(value: String?): CompanyData? {
            // A null column reads back as null, matching the write side. The list converters
            // differ here, because they return an empty list for a null column.
            if (value == null) {
                return null
            }
            return adapter?.fromJson(value)
        }
    }
}
