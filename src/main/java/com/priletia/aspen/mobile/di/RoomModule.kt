/*
 * Opens the app's single Room database file and applies the migration from version 38 to 39 when
 * it fits. Any other version change with no registered path drops and recreates the tables, which
 * loses stored data.
 */
package com.priletia.aspen.mobile.di

import android.content.Context

import androidx.room.Room

import com.priletia.aspen.mobile.database.AppDatabase

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module(includes = [AppContextModule::class])
class RoomModule {

    @Singleton
    @Provides
    fun provideAppDatabase(appContext: Context): AppDatabase {
        val db = Room.databaseBuilder(
            appContext,
            AppDatabase::class.java, "AppDatabase"
        )
            .addMigrations(MIGRATION_38_39)
            .fallbackToDestructiveMigration()
            .build()
        return db
    }
}
