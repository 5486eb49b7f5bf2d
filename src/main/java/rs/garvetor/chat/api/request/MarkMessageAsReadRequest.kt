/*
 * Request body naming the single message to mark as read.
 */
package rs.garvetor.chat.api.request

import com.google.gson.annotations.SerializedName

data class MarkMessageAsReadRequest(@SerializedName("message_id") val messageId: Int) {

}
