/*
 * OkHttp interceptor that adds JSON content headers to every request, plus optional language, user
 * agent and bearer token headers read from the session repository.
 */
package rs.garvetor.chat.api.interceptor

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

import rs.garvetor.chat.repository.NetworkSessionRepository

class AuthInterceptor(private val repository: NetworkSessionRepository) :
    Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val requestBuilder = original.newBuilder()
        // `header` replaces any value the request already had rather than adding a second one.
        requestBuilder.header("Content-Type", "application/json")
        requestBuilder.header("Accept", "application/json")
        repository.language?.let {
            requestBuilder.header("Accept-Language", it)
        }
        // add authorization header if:
        // token is present
        // current url contains the base url
        val token = repository.bearerToken
        if (token != null) {
            if (repository.baseUrl?.let {
                    original.url.toString().contains(it)
                } == true) {
                requestBuilder.header("authorization", "Bearer $token")
            }
        }
        repository.userAgent?.let {
            requestBuilder.header("User-Agent", it)
        }
        val request = requestBuilder.build()
        return chain.proceed(request)
    }
}
