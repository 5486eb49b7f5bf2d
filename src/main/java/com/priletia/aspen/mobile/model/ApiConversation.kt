/*
 * Wraps a single nullable conversation id for JSON reading and writing.
 */
package com.priletia.aspen.mobile.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiConversation(
    var id: Int?
)
