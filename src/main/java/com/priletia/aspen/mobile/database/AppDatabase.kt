/*
 * Declares the Room database that holds UserData rows, and registers the JSON converters that let
 * its nested objects and lists be stored as text columns; Room generates the implementation behind
 * userDao.
 */
package com.priletia.aspen.mobile.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.priletia.aspen.mobile.model.UserData

/**
 * Room compares this number with the one stored on the device, so it must be raised whenever
 * UserData's columns change.
 */
@Database(entities = [UserData::class], version = 39)
@TypeConverters(
    value = [
        ListRoleToJsonConverter::class,
        ListPropertyToJsonConverter::class,
        ListNotificationsTypesJsonConverter::class,
        ListUnitsDataJsonConverter::class,
        ListAmenityDataJsonConverter::class,
        ListAvailabilityDataJsonConverter::class,
        ListUserDataJsonConverter::class,
        SignatureToJsonConverter::class,
        CompanyToJsonConverter::class,
        PivotToJsonConverter::class,
    ]
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun userDao(): UserDao
}
