/*
 * Defines the Room migration from schema 38 to 39, which adds a nullable integer column to
 * UserData.
 */
@file:JvmName("RoomModuleKt")

package com.priletia.aspen.mobile.di

import android.database.sqlite.SQLiteException

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import timber.log.Timber

val MIGRATION_38_39: Migration = object : Migration(38, 39) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Adding new column to database; an existing column is tolerated
        try {
            database.execSQL("ALTER TABLE UserData ADD COLUMN addedToGlobalProxyGroup INTEGER")

            Timber.i("Migration 38: Added column")
        } catch(e: SQLiteException) {
            Timber.i("Migration 38: Column already exists")
            e.printStackTrace()
        }
    }
}
