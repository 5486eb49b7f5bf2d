/*
 * OkHttp interceptor that turns non-success HTTP responses into thrown `ApiError`s. It reads the
 * server's JSON error body when possible and always stamps in the status code.
 */
package rs.garvetor.chat.api.interceptor

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

import rs.garvetor.chat.api.common.ApiError

class ErrorInterceptor : Interceptor {

    @Throws(IOException::class, ApiError::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val response: Response = chain.proceed(chain.request())
        val code = response.code
        if (isError(code)) {
            // A missing body still throws, carrying only the status code.
            val body = response.body ?: throw ApiError.withCode(code)

            try {
                // `string()` consumes the body. An empty body makes Gson return null, which falls
                // back to a code-only error.
                val error = Gson().fromJson(body.string(), ApiError::class.java)
                    ?: throw ApiError.withCode(code)
                error.errorCode = code
                throw error
            } catch (exception: JsonSyntaxException) {
                throw ApiError.withCode(code)
            }
        }

        return response
    }

    /** HTTP status code is neither within `[200..204]` nor 304.  */
    private fun isError(httpCode: Int): Boolean {
        // For example, 201 and 304 pass, while 205, 302 and 404 count as errors.
        return httpCode !in 200..204 && httpCode != 304
    }
}
