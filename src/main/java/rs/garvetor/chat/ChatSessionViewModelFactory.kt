package rs.garvetor.chat

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import javax.inject.Inject
import rs.garvetor.chat.dagger.DaggerInjector
import rs.garvetor.chat.ui.chat.ChatSessionViewModel
import rs.garvetor.chat.ui.common.ViewModelFactory

/**
 * Gives a screen the chat view model scoped to it, the same one a ChatView initialised with that
 * screen uses.
 */
class ChatSessionViewModelFactory(context: Context) {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    init {
        DaggerInjector.with(context.applicationContext, ChatSdk.chatApiUrl(context))
        DaggerInjector.sdkComponent().inject(this)
    }

    fun getViewModel(owner: ViewModelStoreOwner): ChatSessionViewModel =
        ViewModelProvider(owner, viewModelFactory)[ChatSessionViewModel::class.java]
}
