/*
 * Request body for opening a conversation with a user, optionally for a property.
 */
package rs.garvetor.chat.api.request

import com.google.gson.annotations.SerializedName

data class CreateConversationWithUserRequest(

    @SerializedName("user_id")
    val userId: Int? = null,

    @SerializedName("property_id")
    val propertyId: Int? = null
)
