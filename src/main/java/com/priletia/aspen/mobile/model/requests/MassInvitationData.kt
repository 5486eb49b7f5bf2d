/*
 * Invitation body: the list of emails plus the property and company ids, which are sent as
 * strings.
 */
package com.priletia.aspen.mobile.model.requests

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MassInvitationData(
    @Json(name = "emails") var emails: List<String>,
    @Json(name = "property_id") var propertyId: String?,
    @Json(name = "company_id") var companyId: String?
)
