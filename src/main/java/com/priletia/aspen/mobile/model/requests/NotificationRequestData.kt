package com.priletia.aspen.mobile.model.requests

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * homeNotificationExpiration is a yyyy-MM-dd date.
 */
@JsonClass(generateAdapter = true)
data class NotificationRequestData(
    @Json(name = "title") var title: String? = null,
    @Json(name = "description") var description: String? = null,
    @Json(name = "url") var url: String? = null,
    @Json(name = "property_id") var propertyId: String? = null,
    @Json(name = "company_id") var companyId: String? = null,
    @Json(name = "home_aspen") var homeAspen: Boolean = false,
    @Json(name = "notification_to_aspen") var notificationToAspen: Boolean = false,
    @Json(name = "home_notification_expiration") var homeNotificationExpiration: String? = null
)
