/*
 * Request body for creating a conversation linked to a property and/or user.
 */
package rs.garvetor.chat.api.request

import com.google.gson.annotations.SerializedName

data class CreateConversationRequest(
    @SerializedName("property_id") val propertyId: Int? = null,
    @SerializedName("user_id") val userId: Int? = null
)
