/*
 * Converts a single Pivot to and from a JSON object string for a Room text column, using one Moshi
 * adapter shared by both directions.
 */
package com.priletia.aspen.mobile.database

import androidx.room.TypeConverter
import com.priletia.aspen.mobile.model.Pivot
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.io.IOException

class PivotToJsonConverter {
    companion object {
        val moshi = Moshi.Builder().build()

        private var adapter: JsonAdapter<Pivot>? = moshi.adapter(Pivot::class.java)

        @TypeConverter
        @JvmStatic
        fun fromListUserRole(value: Pivot?): String? {
            if (value == null) return null
            return adapter?.toJson(value)
        }

        @TypeConverter
        @JvmStatic
        @Throws(IOException::class)
        fun toListUserRole(value: String?): Pivot? {
            // A null column gives back null, so a missing Pivot stays missing after a write and
            // read round trip.
            if (value == null) {
                return null
            }
            return adapter?.fromJson(value)
        }
    }
}
