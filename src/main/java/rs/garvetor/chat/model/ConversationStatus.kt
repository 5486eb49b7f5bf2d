/*
 * Maps status strings to enum constants, treating null or any unknown string as ACTIVE.
 */
package rs.garvetor.chat.model

enum class ConversationStatus(val value: String){
    ACTIVE("active"),
    BLOCKED("blocked"),
    MUTED("muted"),
    ARCHIVED("archived");

    companion object {
        private val lookup = HashMap<String, ConversationStatus>()

        init {
            values().forEach { lookup[it.value] = it }
        }

        /**
         * e.g. "muted" gives MUTED, while "deleted" or null give ACTIVE.
         */
        fun lookup(value: String?): ConversationStatus = when {
            value == null -> ACTIVE
            lookup.containsKey(value) -> lookup[value] ?: ACTIVE
            else -> ACTIVE
        }
    }
}
