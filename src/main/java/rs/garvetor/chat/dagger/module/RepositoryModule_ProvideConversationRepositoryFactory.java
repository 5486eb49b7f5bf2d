/*
 * Supplies the ConversationRepository by resolving a ChatEndpoint, SharedPreferences and an
 * ImageRepository from their providers and passing them to
 * RepositoryModule.provideConversationRepository. In DaggerSdkComponent the endpoint and
 * preferences providers are cached but the image provider is not, so the DoubleCheck around this
 * factory is what fixes a single ImageRepository inside the one ConversationRepository.
 */
package rs.garvetor.chat.dagger.module;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rs.garvetor.chat.api.ChatEndpoint;
import rs.garvetor.chat.repository.ConversationRepository;
import rs.garvetor.chat.repository.ImageRepository;

public final class RepositoryModule_ProvideConversationRepositoryFactory implements Factory<ConversationRepository> {
  private final RepositoryModule module;

  private final Provider<ChatEndpoint> endpointProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * The image provider may hand out a new instance per call, so any ImageRepository held by the
   * result belongs to that result alone.
   */
  private final Provider<ImageRepository> imageRepositoryProvider;

  public RepositoryModule_ProvideConversationRepositoryFactory(RepositoryModule module,
      Provider<ChatEndpoint> endpointProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ImageRepository> imageRepositoryProvider) {
    this.module = module;
    this.endpointProvider = endpointProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.imageRepositoryProvider = imageRepositoryProvider;
  }

  @Override
  public ConversationRepository get() {
    // The endpoint is fetched before the preferences and the image repository, so on a first call
    // the whole network chain is built before the image repository.
    return provideConversationRepository(module, endpointProvider.get(), sharedPreferencesProvider.get(), imageRepositoryProvider.get());
  }

  public static RepositoryModule_ProvideConversationRepositoryFactory create(RepositoryModule module,
      Provider<ChatEndpoint> endpointProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ImageRepository> imageRepositoryProvider) {
    return new RepositoryModule_ProvideConversationRepositoryFactory(module, endpointProvider, sharedPreferencesProvider, imageRepositoryProvider);
  }

  /**
   * The module must not return null; if it does, this throws NullPointerException.
   */
  public static ConversationRepository provideConversationRepository(RepositoryModule instance,
      ChatEndpoint chatEndpoint, SharedPreferences sharedPreferences,
      ImageRepository imageRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideConversationRepository(chatEndpoint, sharedPreferences, imageRepository));
  }
}
