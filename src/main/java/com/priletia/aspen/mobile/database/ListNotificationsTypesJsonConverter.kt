/*
 * Serializes a List<NotificationType> to a JSON array string for Room and parses it back. Both
 * directions share one Moshi adapter created in the companion.
 */
package com.priletia.aspen.mobile.database

import androidx.room.TypeConverter
import com.priletia.aspen.mobile.model.NotificationType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException

class ListNotificationsTypesJsonConverter {
    companion object {
        val moshi = Moshi.Builder().build()
        /**
         * The adapter is built for the full List<NotificationType> type, so each array element is
         * decoded as a NotificationType rather than as a generic map.
         */
        private var adapter: JsonAdapter<List<NotificationType>>? = moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                NotificationType::class.java
            )
        )
        @TypeConverter
        @JvmStatic
        fun fromListUserRole(value: List<NotificationType>?): String? {
            if (value == null) return null
            return adapter?.toJson(value)
        }

        @TypeConverter
        @JvmStatic
        @Throws(IOException::class)
        fun toListUserRole(value: String?): List<NotificationType>? {
            // Null text gives an empty list instead of null, so readers of this column never see a
            // null list from this path.
            if (value == null) {
                return listOf()
            }
            return adapter?.fromJson(value)
        }
    }
}
