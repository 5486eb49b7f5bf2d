/*
 * Provides the singleton HTTP stack: a session repository backed by SharedPreferences, a disk
 * cache, auth and error interceptors, an OkHttpClient combining them, and a Retrofit instance that
 * turns ChatEndpoint into a Gson- and RxJava2-based client rooted at baseUrl.
 */
package rs.garvetor.chat.dagger.module

import android.content.Context
import android.content.SharedPreferences

import dagger.Module
import dagger.Provides

import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.Protocol

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import rs.garvetor.chat.api.ChatEndpoint
import rs.garvetor.chat.api.interceptor.AuthInterceptor
import rs.garvetor.chat.api.interceptor.ErrorInterceptor
import rs.garvetor.chat.repository.NetworkSessionRepository
import rs.garvetor.chat.repository.NetworkSessionRepositoryImpl

@Module
class NetworkModule(private val baseUrl: String) {
    @Provides
    @Singleton
    fun provideNetworkSessionRepository(sharedPreferences: SharedPreferences): NetworkSessionRepository =
            NetworkSessionRepositoryImpl(sharedPreferences)

    @Provides
    @Singleton
    fun provideCache(context: Context): Cache {
        // 10 * 1024 * 1024 = 10,485,760 bytes (10 MiB) of response cache under the app's cache
        // directory.
        return Cache(context.cacheDir, 10 * 1024 * 1024)
    }

    @Provides
    @Singleton
    fun provideAuthInterceptor(repository: NetworkSessionRepository): AuthInterceptor {
        return AuthInterceptor(repository)
    }

    @Provides
    @Singleton
    fun provideErrorInterceptor(): ErrorInterceptor {
        return ErrorInterceptor()
    }

    /**
     * Interceptors run in the order added, so AuthInterceptor sees each request before
     * ErrorInterceptor; HTTP/2 is excluded, and connect, read and write each time out after 60
     * seconds.
     */
    @Provides
    @Singleton
    fun provideHttpClient(cache: Cache, authInterceptor: AuthInterceptor, errorInterceptor: ErrorInterceptor): OkHttpClient =
            OkHttpClient.Builder()
                    .protocols(listOf(Protocol.HTTP_1_1))
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .cache(cache)
                    .addInterceptor(authInterceptor)
                    .addInterceptor(errorInterceptor)
                    .build()

    /**
     * Retrofit.Builder rejects a baseUrl that is not a valid HTTP URL or whose path does not end
     * in a slash, throwing IllegalArgumentException when this is first provided.
     */
    @Provides
    @Singleton
    fun provideRetrofit(okHttpClient: OkHttpClient): Retrofit {
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
    }

    @Provides
    @Singleton
    fun provideChatEndpoint(retrofit: Retrofit) = retrofit.create(ChatEndpoint::class.java)
}
