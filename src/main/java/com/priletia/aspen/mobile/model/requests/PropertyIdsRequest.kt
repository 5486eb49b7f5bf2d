/*
 * Request body that carries a nullable list of property ids under the JSON key property_ids;
 * toJson builds a new Moshi instance on each call and serializes itself with the adapter Moshi
 * resolves for this @JsonClass type.
 */
package com.priletia.aspen.mobile.model.requests

import com.priletia.aspen.mobile.model.JsonModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi

@JsonClass(generateAdapter = true)
data class PropertyIdsRequest(
        @Json(name = "property_ids")
        var propertyIds: List<Int?>? = null
): JsonModel() {
    override fun toJson(): String {
        return Moshi.Builder()
                .build()
                .adapter(PropertyIdsRequest::class.java)
                .toJson(this)
    }

}
