/*
 * Creates the singleton Api implementation on top of the shared OkHttp client and Moshi. Retrofit
 * tries converter factories in the order they are added. Empty bodies become null first, scalar
 * types such as String are handled next, and Moshi parses everything else.
 */
package com.priletia.aspen.mobile.di

import com.priletia.aspen.mobile.api.Api
import com.squareup.moshi.Moshi

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

@Module(includes = [OkHttpModule::class, MoshiModule::class])
class RetrofitModule {

    @Singleton
    @Provides
    fun provideAspenSyncApi(
        okHttpClient: OkHttpClient,
        moshi: Moshi
    ): Api {
        val nullOrEmptyConverterFactory = NullOrEmptyConverterFactory()
        val retrofitClient = Retrofit.Builder()
            .baseUrl(System.getProperty("aspen.api.url", "https://service.rental-portal.example/api/"))
            .client(okHttpClient)
            .addConverterFactory(nullOrEmptyConverterFactory)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
            .build()
        return retrofitClient.create(Api::class.java)
    }
}
