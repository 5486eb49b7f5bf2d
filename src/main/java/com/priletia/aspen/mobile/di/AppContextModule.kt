/*
 * Exposes the Context given at construction as the graph's Context binding.
 */
package com.priletia.aspen.mobile.di

import android.content.Context

import dagger.Module
import dagger.Provides

@Module
class AppContextModule(private val context: Context) {

    @Provides
    fun provideAppContext() = context
}
