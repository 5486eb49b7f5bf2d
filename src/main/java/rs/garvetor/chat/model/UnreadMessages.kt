package rs.garvetor.chat.model

/**
 * Unread message counts: total, and per conversation id in numbersMap.
 */
class UnreadMessages(
    var total: Int = 0,
    val numbersMap: HashMap<Int, Int> = HashMap()
) {

    fun increaseUnreadCounterForConversation(conversationId: Int) {
        numbersMap[conversationId] = (numbersMap[conversationId] ?: 0) + 1
        total++
    }

    companion object {
        fun clone(other: UnreadMessages): UnreadMessages =
            UnreadMessages(other.total, HashMap(other.numbersMap))
    }
}
