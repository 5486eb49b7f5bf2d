/*
 * Supplies a ViewModelFactory by resolving one conversation, network-session and image repository
 * from their providers and passing them to the module's provideViewModelFactory. The static create
 * method wires a factory instance from the module and the three providers. The static
 * provideViewModelFactory makes the module call and rejects a null result. Nothing is cached, so
 * each get() resolves the providers again and calls the module again.
 */
package rs.garvetor.chat.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rs.garvetor.chat.repository.ConversationRepository;
import rs.garvetor.chat.repository.ImageRepository;
import rs.garvetor.chat.repository.NetworkSessionRepository;
import rs.garvetor.chat.ui.common.ViewModelFactory;

public final class SdkModule_ProvideViewModelFactoryFactory implements Factory<ViewModelFactory> {
  private final SdkModule module;

  private final Provider<ConversationRepository> conversationRepositoryProvider;

  private final Provider<NetworkSessionRepository> networkSessionRepositoryProvider;

  private final Provider<ImageRepository> imageRepositoryProvider;

  public SdkModule_ProvideViewModelFactoryFactory(SdkModule module,
      Provider<ConversationRepository> conversationRepositoryProvider,
      Provider<NetworkSessionRepository> networkSessionRepositoryProvider,
      Provider<ImageRepository> imageRepositoryProvider) {
    this.module = module;
    this.conversationRepositoryProvider = conversationRepositoryProvider;
    this.networkSessionRepositoryProvider = networkSessionRepositoryProvider;
    this.imageRepositoryProvider = imageRepositoryProvider;
  }

  @Override
  public ViewModelFactory get() {
    // All three providers are resolved on every call, in argument order, before the module method
    // runs; whether each gives a new or shared repository depends on how that provider is scoped.
    return provideViewModelFactory(module, conversationRepositoryProvider.get(), networkSessionRepositoryProvider.get(), imageRepositoryProvider.get());
  }

  public static SdkModule_ProvideViewModelFactoryFactory create(SdkModule module,
      Provider<ConversationRepository> conversationRepositoryProvider,
      Provider<NetworkSessionRepository> networkSessionRepositoryProvider,
      Provider<ImageRepository> imageRepositoryProvider) {
    return new SdkModule_ProvideViewModelFactoryFactory(module, conversationRepositoryProvider, networkSessionRepositoryProvider, imageRepositoryProvider);
  }

  public static ViewModelFactory provideViewModelFactory(SdkModule instance,
      ConversationRepository conversationRepository,
      NetworkSessionRepository networkSessionRepository, ImageRepository imageRepository) {
    // If the module method returns null, checkNotNullFromProvides throws instead of handing null
    // to the object graph.
    return Preconditions.checkNotNullFromProvides(instance.provideViewModelFactory(conversationRepository, networkSessionRepository, imageRepository));
  }
}
