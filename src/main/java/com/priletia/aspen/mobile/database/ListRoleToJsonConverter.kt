/*
 * Converts a List<UserRole> to and from a JSON array string so Room can keep a user's roles in one
 * text column. Both directions share one Moshi adapter.
 */
package com.priletia.aspen.mobile.database

import androidx.room.TypeConverter
import com.priletia.aspen.mobile.model.UserRole
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException

class ListRoleToJsonConverter {
    companion object {
        val moshi = Moshi.Builder().build()
        /**
         * The element type must be passed through newParameterizedType; otherwise the entries of
         * the list could not be decoded as UserRole.
         */
        private var adapter: JsonAdapter<List<UserRole>>? =
            moshi.adapter(Types.newParameterizedType(List::class.java, UserRole::class.java))


        @TypeConverter
        @JvmStatic
        fun fromListUserRole(value: List<UserRole>?): String? {
            if (value == null) return null
            return adapter?.toJson(value)
        }

        @TypeConverter
        @JvmStatic
        @Throws(IOException::class)
        fun toListUserRole(value: String?): List<UserRole>? {
            if (value == null) {
                return listOf()
            }
            return adapter?.fromJson(value)
        }
    }
}
