package com.priletia.aspen.mobile.ui.main.chat.session

import androidx.lifecycle.ViewModel

// Skeleton: written in full with issue #6.
class ConversationsViewModel : ViewModel()
