/*
 * Stores a List<AmenityData> as a JSON array string in a Room column and rebuilds the list on
 * read. Both directions use one Moshi adapter for the parameterized list type, created once in the
 * companion.
 */
package com.priletia.aspen.mobile.database

import androidx.room.ProvidedTypeConverter
import androidx.room.TypeConverter
import com.priletia.aspen.mobile.model.AmenityData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException

@ProvidedTypeConverter
class ListAmenityDataJsonConverter {
    companion object {
        val moshi = Moshi.Builder().build()
        /**
         * Types.newParameterizedType is needed because the element type of List<AmenityData> is
         * lost at runtime. Without it, a plain List adapter would not know to build AmenityData
         * objects from each array entry.
         */
        private var adapter: JsonAdapter<List<AmenityData>>? = moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                AmenityData::class.java
            )
        )
        @TypeConverter
        @JvmStatic
        fun fromListUserRole(value: List<AmenityData>?): String? {
            if (value == null) return null
            return adapter?.toJson(value)
        }

        @TypeConverter
        @JvmStatic
        @Throws(IOException::class)
        fun toListUserRole(value: String?): List<AmenityData>? {
            if (value == null) {
                return listOf()
            }
            return adapter?.fromJson(value)
        }
    }
}
