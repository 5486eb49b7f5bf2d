/*
 * Exposes the Application given at construction as the graph's Application binding.
 */
package com.priletia.aspen.mobile.di

import android.app.Application

import dagger.Module
import dagger.Provides

@Module
class AppModule(private val app: Application) {

    @Provides
    fun provideApp(): Application {
        return app
    }
}
