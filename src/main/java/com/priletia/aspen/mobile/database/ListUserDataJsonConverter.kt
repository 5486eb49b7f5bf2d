/*
 * Stores a List<UserData> as a JSON array string, so UserData rows can carry nested lists of the
 * same type in a text column. Both directions share one Moshi adapter.
 */
package com.priletia.aspen.mobile.database

import androidx.room.ProvidedTypeConverter
import androidx.room.TypeConverter
import com.priletia.aspen.mobile.model.UserData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException

@ProvidedTypeConverter
class ListUserDataJsonConverter {
    companion object {
        val moshi = Moshi.Builder().build()
        /**
         * The adapter encodes each nested UserData fully into the JSON string; it does not store
         * references to other rows of the userData table.
         */
        private var adapter: JsonAdapter<List<UserData>>? = moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                UserData::class.java
            )
        )
        @TypeConverter
        @JvmStatic
        fun fromListUserRole(value: List<UserData>?): String? {
            if (value == null) return null
            return adapter?.toJson(value)
        }

        @TypeConverter
        @JvmStatic
        @Throws(IOException::class)
        fun toListUserRole(value: String?): List<UserData>? {
            // A null column reads back as an empty list, while a null list is written as null.
            if (value == null) {
                return listOf()
            }
            return adapter?.fromJson(value)
        }
    }
}
