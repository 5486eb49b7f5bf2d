/*
 * Member roles, which Gson maps from lowercase JSON values such as customer.
 */
package rs.garvetor.chat.model

import com.google.gson.annotations.SerializedName

enum class ConversationMemberType {
    @SerializedName("customer") CUSTOMER,
}
