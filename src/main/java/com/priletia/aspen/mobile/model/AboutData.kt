package com.priletia.aspen.mobile.model

import com.squareup.moshi.JsonClass

/**
 * Every field is nullable, so a key absent from the JSON stays null.
 */
@JsonClass(generateAdapter = true)
data class AboutData (
    var title: String?,
    var text: String?,
    var copyright: String?
)
