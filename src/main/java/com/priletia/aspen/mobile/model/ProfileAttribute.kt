/*
 * Holds an optional id and name, mapped to JSON by its generated adapter.
 */
package com.priletia.aspen.mobile.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProfileAttribute(
  @Json(name = "id")
  var id: Int?,
  @Json(name = "name")
  var name: String?
)
