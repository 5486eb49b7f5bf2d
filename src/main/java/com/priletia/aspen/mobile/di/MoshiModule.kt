/*
 * Supplies one shared Moshi per component that handles Kotlin classes through
 * KotlinJsonAdapterFactory. It also supplies one TabletBookData adapter built from that same
 * Moshi, so both are created once and reused.
 */
package com.priletia.aspen.mobile.di

import com.priletia.aspen.mobile.model.TabletBookData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class MoshiModule {

    @Provides
    @Singleton
    fun provideMoshi(): Moshi = Moshi
        .Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

    @Provides
    @Singleton
    fun provideAdapter(moshi: Moshi): JsonAdapter<TabletBookData> = moshi.adapter(TabletBookData::class.java)

}
