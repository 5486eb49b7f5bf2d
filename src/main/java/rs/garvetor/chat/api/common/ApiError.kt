/*
 * Exception that carries the server's error message and HTTP status. Because it extends
 * IOException, OkHttp interceptors can throw it.
 */
package rs.garvetor.chat.api.common

import com.google.gson.annotations.SerializedName

import java.io.IOException

class ApiError(
    @SerializedName("message")
    val errorMessage: String = "", var errorCode: Int = 0
) : IOException(errorMessage) {

    companion object {
        fun generic(): ApiError = ApiError()
        fun withCode(code: Int): ApiError {
            return ApiError(errorCode = code)
        }

        /**
         * Any other throwable becomes a generic error with an empty message and code 0.
         */
        fun from(throwable: Throwable): ApiError =
            if (throwable is ApiError) throwable else generic()
    }
}
