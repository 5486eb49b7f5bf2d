/*
 * Wraps whichever converter Retrofit would pick next for the same type, so an empty body skips
 * that converter entirely.
 */
package com.priletia.aspen.mobile.di

import java.lang.reflect.Type

import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Returns null if the response body is empty
 */
internal class NullOrEmptyConverterFactory : Converter.Factory() {
    fun converterFactory() = this

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, Any?> {
        // Passing this factory as the skip point makes Retrofit consult only factories registered
        // after it, so it never finds itself again.
        val delegate = retrofit.nextResponseBodyConverter<Any>(
            converterFactory(),
            type,
            annotations
        )
        // A length of -1, meaning unknown, is not zero and still goes to the delegate.
        return Converter<ResponseBody, Any?> { body ->
            if (body.contentLength() == 0L) null else delegate.convert(
                body
            )
        }
    }
}
