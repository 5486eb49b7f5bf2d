/*
 * Supplies the data repositories: a singleton ConversationRepository built from the endpoint,
 * preferences and an image repository, and an unscoped ImageRepository.
 */
package rs.garvetor.chat.dagger.module

import android.content.Context
import android.content.SharedPreferences

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import rs.garvetor.chat.api.ChatEndpoint
import rs.garvetor.chat.repository.ConversationRepository
import rs.garvetor.chat.repository.ConversationRepositoryImpl
import rs.garvetor.chat.repository.ImageRepository
import rs.garvetor.chat.repository.ImageRepositoryImpl

@Module
class RepositoryModule {
    @Provides
    @Singleton
    fun provideConversationRepository(endpoint: ChatEndpoint,
                                      sharedPreferences: SharedPreferences,
                                      imageRepository: ImageRepository): ConversationRepository {
        return ConversationRepositoryImpl(endpoint, sharedPreferences, imageRepository)
    }

    /**
     * Unscoped, so each request for ImageRepository builds a new ImageRepositoryImpl; the
     * singleton conversation repository keeps the one it first received.
     */
    @Provides
    fun provideImageRepository(context: Context): ImageRepository {
        return ImageRepositoryImpl(context)
    }
}
