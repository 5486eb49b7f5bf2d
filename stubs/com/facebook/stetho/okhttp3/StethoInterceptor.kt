// Stands in for Stetho's OkHttp interceptor (com.facebook.stetho:stetho-okhttp3, not served here):
// the debug bridge that mirrors network calls to a desktop inspector. No inspector exists here, so
// each call passes through unchanged.
package com.facebook.stetho.okhttp3

import okhttp3.Interceptor
import okhttp3.Response

class StethoInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
