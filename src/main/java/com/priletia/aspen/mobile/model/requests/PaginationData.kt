/*
 * Page request sent as JSON. Because the class is open, subclasses can extend it, but toJson here
 * uses the PaginationData adapter and writes only page and per_page.
 */
package com.priletia.aspen.mobile.model.requests

import com.priletia.aspen.mobile.model.JsonModel
import com.priletia.aspen.mobile.utils.MiscUtilities
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi

/**
 * A null page counts as none asked yet; perPage starts at MiscUtilities.PER_PAGE_ITEMS.
 */
@JsonClass(generateAdapter = true)
open class PaginationData : JsonModel() {
    @Json(name = "page")
    var page: Int? = null
    @Json(name = "per_page")
    var perPage: Int? = MiscUtilities.PER_PAGE_ITEMS
    override fun toJson(): String {
        // Builds a new Moshi on each call; a null page is left out of the output because Moshi
        // skips nulls by default.
        return Moshi.Builder()
                .build()
                .adapter(PaginationData::class.java)
                .toJson(this)
    }
}
