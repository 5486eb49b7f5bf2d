/*
 * Declares the singleton-scoped Dagger graph assembled from SdkModule, NetworkModule and
 * RepositoryModule; the inject methods fill the @Inject members of ChatSdk, the view model factory
 * and ChatView, and provideNetworkSessionRepository hands out the shared session repository
 * directly.
 */
package rs.garvetor.chat.dagger.component

import dagger.Component

import javax.inject.Singleton

import rs.garvetor.chat.ChatSdk
import rs.garvetor.chat.ChatSessionViewModelFactory
import rs.garvetor.chat.dagger.module.NetworkModule
import rs.garvetor.chat.dagger.module.RepositoryModule
import rs.garvetor.chat.dagger.module.SdkModule
import rs.garvetor.chat.repository.NetworkSessionRepository
import rs.garvetor.chat.ui.view.ChatView

@Singleton
@Component(modules = [SdkModule::class, NetworkModule::class, RepositoryModule::class])
interface SdkComponent {
    fun inject(sdk: ChatSdk)
    fun inject(factory: ChatSessionViewModelFactory)
    fun inject(view: ChatView)
    fun provideNetworkSessionRepository(): NetworkSessionRepository
}
