/*
 * Fills the three injected fields of a ChatSdk instance from providers given at construction: a
 * conversation repository, a network session repository and shared preferences. injectMembers asks
 * each provider for one value per call and writes it straight into the matching field, so those
 * fields must be reachable from this package. The static inject methods let a caller set a single
 * field without building an injector.
 */
package rs.garvetor.chat;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import rs.garvetor.chat.repository.ConversationRepository;
import rs.garvetor.chat.repository.NetworkSessionRepository;

public final class ChatSdk_MembersInjector implements MembersInjector<ChatSdk> {
  /**
   * The providers are kept rather than their values, so every injectMembers call fetches again;
   * whether that gives a new or a shared object is up to each provider.
   */
  private final Provider<ConversationRepository> conversationRepositoryProvider;

  private final Provider<NetworkSessionRepository> networkSessionRepositoryProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ChatSdk_MembersInjector(Provider<ConversationRepository> conversationRepositoryProvider,
      Provider<NetworkSessionRepository> networkSessionRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.conversationRepositoryProvider = conversationRepositoryProvider;
    this.networkSessionRepositoryProvider = networkSessionRepositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ChatSdk> create(
      Provider<ConversationRepository> conversationRepositoryProvider,
      Provider<NetworkSessionRepository> networkSessionRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ChatSdk_MembersInjector(conversationRepositoryProvider, networkSessionRepositoryProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ChatSdk instance) {
    // Fields are set in a fixed order: the conversation repository, then the network session
    // repository, then the preferences.
    injectConversationRepository(instance, conversationRepositoryProvider.get());
    injectNetworkSessionRepository(instance, networkSessionRepositoryProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectConversationRepository(ChatSdk instance,
      ConversationRepository conversationRepository) {
    instance.conversationRepository = conversationRepository;
  }

  public static void injectNetworkSessionRepository(ChatSdk instance,
      NetworkSessionRepository networkSessionRepository) {
    instance.networkSessionRepository = networkSessionRepository;
  }

  public static void injectSharedPreferences(ChatSdk instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
