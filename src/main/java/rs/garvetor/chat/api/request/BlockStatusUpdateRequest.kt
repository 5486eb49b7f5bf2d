/*
 * Request body for changing a conversation's block state, as an integer flag.
 */
package rs.garvetor.chat.api.request

data class BlockStatusUpdateRequest(val block: Int) {
}
