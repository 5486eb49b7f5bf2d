/*
 * Exposes application-level Android objects to the graph: the Context passed in at construction, a
 * private SharedPreferences file, the current resource Configuration, and a ViewModelFactory wired
 * with the repositories.
 */
package rs.garvetor.chat.dagger.module

import android.content.Context
import android.content.SharedPreferences

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import rs.garvetor.chat.repository.ConversationRepository
import rs.garvetor.chat.repository.ImageRepository
import rs.garvetor.chat.repository.NetworkSessionRepository
import rs.garvetor.chat.ui.common.ViewModelFactory

@Module
class SdkModule(private val context: Context) {
    @Provides
    @Singleton
    fun provideContext(): Context = context

    @Provides
    @Singleton
    fun provideSharedPreferences(context: Context): SharedPreferences =
            context.getSharedPreferences("rs.garvetor.chat", Context.MODE_PRIVATE)

    /**
     * Unscoped, so each injection reads the configuration current at that moment.
     */
    @Provides
    fun provideConfiguration(context: Context) = context.resources.configuration

    /**
     * Unscoped: every injection builds a new ViewModelFactory, though the repositories it receives
     * are singletons except ImageRepository.
     */
    @Provides
    fun provideViewModelFactory(conversationRepository: ConversationRepository,
                                networkSessionRepository: NetworkSessionRepository,
                                imageRepository: ImageRepository): ViewModelFactory =
            ViewModelFactory(context, conversationRepository, networkSessionRepository, imageRepository)
}
