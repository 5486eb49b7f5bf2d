/*
 * Holds the fields of a new service request and serializes itself to a JSON string, using the
 * @Json names as keys.
 */
package com.priletia.aspen.mobile.model.requests

import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi

@JsonClass(generateAdapter = true)
class CreateServiceRequestData(
  details: String,
  @Json(name = "property_id")
  var propertyId: Int?,
  @Json(name = "type_id")
  var typeId: Int,
  @Json(name = "repeat_service_request")
  var repeat: Int,
  @Json(name = "floor")
  var floor: Int?,
  @Json(name = "unit")
  var unit: String?
) {
  @Json(name = "details")
  var details: String

  fun toJSONString(): String {
    val moshi: Moshi = Moshi.Builder().build()
    val jsonAdapter: JsonAdapter<CreateServiceRequestData> = moshi.adapter(
        CreateServiceRequestData::class.java)
    return jsonAdapter.toJson(this)
  }

  init {
    this.details = details
  }
}
