/*
 * Stores a List<UnitsData> as a JSON array string in a Room column and rebuilds it on read. Both
 * directions share one Moshi adapter for the parameterized list type.
 */
package com.priletia.aspen.mobile.database

import androidx.room.TypeConverter
import com.priletia.aspen.mobile.model.UnitsData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException

class ListUnitsDataJsonConverter {
    companion object {
        val moshi = Moshi.Builder().build()

        private var adapter: JsonAdapter<List<UnitsData>>? = moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                UnitsData::class.java
            )
        )
        @TypeConverter
        @JvmStatic
        fun fromListUserRole(value: List<UnitsData>?): String? {
            if (value == null) return null
            return adapter?.toJson(value)
        }

        @TypeConverter
        @JvmStatic
        @Throws(IOException::class)
        fun toListUserRole(value: String?): List<UnitsData>? {
            // A null column becomes an empty list. For example, a row saved with no units reads
            // back as listOf() rather than null.
            if (value == null) {
                return listOf()
            }
            return adapter?.fromJson(value)
        }
    }
}
