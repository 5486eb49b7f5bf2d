/*
 * Turns a List<AvailabilityData> into a JSON array string for a Room column and parses it back on
 * read, through one shared Moshi adapter built for the parameterized list type.
 */
package com.priletia.aspen.mobile.database

import androidx.room.ProvidedTypeConverter
import androidx.room.TypeConverter
import com.priletia.aspen.mobile.model.AvailabilityData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException

@ProvidedTypeConverter
class ListAvailabilityDataJsonConverter {
    companion object {
        val moshi = Moshi.Builder().build()
        private var adapter: JsonAdapter<List<AvailabilityData>>? = moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                AvailabilityData::class.java
            )
        )
        @TypeConverter
        @JvmStatic
        fun fromListUserRole(value: List<AvailabilityData>?): String? {
            if (value == null) return null
            return adapter?.toJson(value)
        }

        @TypeConverter
        @JvmStatic
        @Throws(IOException::class)
        fun toListUserRole(value: String?): List<AvailabilityData>? {
            // A null list is written as null, but a null column reads back as an empty list, so a
            // stored null comes back as an empty list.
            if (value == null) {
                return listOf()
            }
            // If the text is not valid JSON for this list, fromJson throws, and the exception
            // reaches the Room call that was reading the row.
            return adapter?.fromJson(value)
        }
    }
}
