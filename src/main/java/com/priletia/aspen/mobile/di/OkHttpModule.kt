/*
 * Builds the one shared OkHttp client for the app. Connections to the API host are pinned to a
 * fixed set of certificate hashes. Requests pass a logging interceptor whose level is off, then a
 * network interceptor adds an Accept header and, when the user preferences hold a token, a bearer
 * authorization header. A Stetho interceptor runs after that. The token is read again for every
 * request, so logging in or out takes effect on the next call without rebuilding the client.
 */
package com.priletia.aspen.mobile.di

import com.priletia.aspen.mobile.preferences.UserPreferences
import com.facebook.stetho.okhttp3.StethoInterceptor

import dagger.Module
import dagger.Provides

import java.io.IOException
import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.CertificatePinner
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

@Module
class OkHttpModule {

    @Singleton
    @Provides
    fun provideOkHttpClient(
        userPreferences: UserPreferences
    ): OkHttpClient {
        // A connection to this host succeeds only if the server's chain contains a certificate
        // whose SHA-256 public-key hash matches one of these pins. Other hosts are not pinned.
        val certificatePinner = CertificatePinner.Builder()
            .add("service.rental-portal.example", "sha256/9O9Jn2WkETEInqMgO3g4SCcVKqlrqs2lDdEcoW9Uvf8=")
            .add("service.rental-portal.example", "sha256/YLh1dUR9y6Kja30RrAn7JKnbQG/uEtLMkBgFF2Fuihg=")
            .add("service.rental-portal.example", "sha256/Vjs8r4z+80wjNcr1YKepWQboSIRi63WsWXhIMN+eWys=")
            .add("service.rental-portal.example", "sha256/6vi8URa02EFPUCjyCZL4Az1QyEmNTyLkR2udx/wlVvk=")
            .add("service.rental-portal.example", "sha256/JSMzqOOrtyOT1kmau6zKhgT676hGgczD5VMdRMyJZFA=")
            .add("service.rental-portal.example", "sha256/++MBgDH5WGvL9Bcn5Be30cRcL0f5O+NyoXuWtQdX1aI=")
            .add("service.rental-portal.example", "sha256/671TkQqK8BLEj6RwEyyRfOGjXUU7pwuX4pKZ6MIrC+Y=")
            .add("service.rental-portal.example", "sha256/jQJTbIh0grw0/1TkHSumWb+Fs0Ggogr621gT3PvPKG0=")
            .add("service.rental-portal.example", "sha256/jQJTbIh0grw0/1TkHSumWb+Fs0Ggogr621gT3PvPKG0=")
            .add("service.rental-portal.example", "sha256/C5+lpZ7tcVwmwQIMcRtPbsQtWLABXhQzejna0wHFr8M=")
            .build()
        val loggingInterceptor = HttpLoggingInterceptor()
        val client = OkHttpClient.Builder()
            .certificatePinner(certificatePinner)
            .addNetworkInterceptor(object : Interceptor {
                @Throws(IOException::class)
                override fun intercept(chain: Interceptor.Chain): Response {
                    val originalRequest: Request = chain.request()
                    // As a network interceptor this runs for each network attempt, including
                    // redirects and retries. Stetho, added after it, sees the request with these
                    // headers already on it.
                    return chain.proceed(getNewRequest(originalRequest, userPreferences))
                }
            })
            .apply {
                // With level NONE the logger stays in the chain but passes every request and
                // response through without writing anything.
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE)
                addInterceptor(loggingInterceptor)
            }
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .addNetworkInterceptor(StethoInterceptor())
        return client.build()
    }

    private fun getNewRequest(
        originalRequest: Request,
        userPreferences: UserPreferences
    ): Request {
        // A null value means the request goes out with no authorization header at all.
        val authentication: String? = userPreferences.authentication
        val builder = originalRequest.newBuilder()
        if (authentication != null) {
            // addHeader appends rather than replaces, so a request that already has one of these
            // headers ends up sending two values.
            builder.addHeader("authorization", "Bearer $authentication")
        }
        return builder
            .addHeader("Accept", "application/json")
            .build()
    }

}
