/*
 * Provides one Picasso instance that downloads through the shared OkHttp client. Image requests
 * therefore get the same pinning, timeouts and headers as API calls, including the bearer token.
 */
package com.priletia.aspen.mobile.di

import android.content.Context

import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import okhttp3.OkHttpClient

@Module(includes = [OkHttpModule::class, AppContextModule::class])
class PicassoModule {
    @Singleton
    @Provides
    fun providePicasso(
        okHttpClient: OkHttpClient,
        appContext: Context
    ): Picasso {
        val okHttp3Downloader = OkHttp3Downloader(okHttpClient)
        val builder = Picasso.Builder(appContext)
            .downloader(okHttp3Downloader)
            .loggingEnabled(false)
        return builder.build()
    }
}
