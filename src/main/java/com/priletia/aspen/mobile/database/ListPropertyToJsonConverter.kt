/*
 * Stores a List<Property> as one JSON array string in a Room column and restores it on read. Both
 * directions use a single Moshi adapter for the parameterized list type, created once.
 */
package com.priletia.aspen.mobile.database

import androidx.room.TypeConverter
import com.priletia.aspen.mobile.model.Property
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException

class ListPropertyToJsonConverter {
    companion object {
        val moshi = Moshi.Builder().build()
        private var adapter: JsonAdapter<List<Property>>? = moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                Property::class.java
            )
        )
        @TypeConverter
        @JvmStatic
        fun fromListUserRole(value: List<Property>?): String? {
            // Writing null keeps the column null; reading that null back yields an empty list
            // rather than null.
            if (value == null) return null
            return adapter?.toJson(value)
        }

        @TypeConverter
        @JvmStatic
        @Throws(IOException::class)
        fun toListUserRole(value: String?): List<Property>? {
            if (value == null) {
                return listOf()
            }
            return adapter?.fromJson(value)
        }
    }
}
