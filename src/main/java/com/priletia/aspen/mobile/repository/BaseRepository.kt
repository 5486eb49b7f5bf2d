/*
 * Turns failures from network, JSON parsing and local database calls into ErrorData that carries a
 * user-facing message. It also holds the Moshi and ResourceProvider that subclasses are built
 * with, so they can share them.
 */
package com.priletia.aspen.mobile.repository

import android.database.sqlite.SQLiteException
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.model.ErrorData
import com.priletia.aspen.mobile.utils.ResourceProvider
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import java.net.ConnectException
import java.net.UnknownHostException
import retrofit2.HttpException

open class BaseRepository(
    protected val moshi: Moshi,
    protected val resourceProvider: ResourceProvider
) {
    /**
     * Server codes of 500 and above, JSON, SQLite and connection failures all give the
     * service-unavailable text, and an unknown host gives the no-internet text. Any other
     * throwable uses defaultErrorMessage if one is given, or else the service-unavailable text.
     */
    fun getErrorMessage(throwable: Throwable, defaultErrorMessage: String? = null): ErrorData =
        when(throwable){
            is HttpException -> {
                val response = throwable.response()?.errorBody()?.string()
                if(throwable.code() >= 500){
                    ErrorData(message = resourceProvider.getString(R.string.error_service_unavailable))
                } else {
                    // For codes below 500, such as 404, the server's error body is parsed. If
                    // ErrorData.fromJson returns null, the result keeps the code as "404" with the
                    // generic message.
                    ErrorData.fromJson(response) ?: ErrorData(
                        errorCode = throwable.code().toString(),
                        message = resourceProvider.getString(R.string.error_service_unavailable)
                    )
                }
            }
            is JsonDataException, is SQLiteException ->
                ErrorData(message = resourceProvider.getString(R.string.error_service_unavailable))
            is ConnectException -> ErrorData(message = resourceProvider.getString(R.string.error_service_unavailable))
            is UnknownHostException -> ErrorData(message = resourceProvider.getString(R.string.error_no_internet))
            else -> ErrorData(message = defaultErrorMessage ?: resourceProvider.getString(R.string.error_service_unavailable))
        }

    /**
     * True only for a Moshi JsonDataException whose message says an array was found at the root
     * where an object was expected. This lets callers tell that reply apart from other parse
     * errors.
     */
    fun isEmptyArray(throwable: Throwable) =
        throwable is JsonDataException && throwable.message == "Expected BEGIN_OBJECT but was BEGIN_ARRAY at path \$"
}
