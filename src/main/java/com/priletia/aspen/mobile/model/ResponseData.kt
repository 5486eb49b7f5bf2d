/*
 * Paged response wrapper: the page numbers may be null, and data holds a value of the caller's
 * type.
 */
package com.priletia.aspen.mobile.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResponseData<T>(
        @field:Json(name = "current_page") var currentPage: Int?,
        @field:Json(name = "last_page") var lastPage: Int?,
        var data: T
)
