package com.priletia.aspen.mobile.ui.main.chat.session

import rs.garvetor.chat.model.Conversation

// Skeleton: written in full with issue #6.
class ConversationsAdapter {
    interface ConversationsListener {
        fun onItemClick(item: Conversation?)
    }
}
