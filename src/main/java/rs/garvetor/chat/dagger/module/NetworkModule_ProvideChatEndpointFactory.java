/*
 * Supplies the ChatEndpoint by taking a Retrofit instance from its provider and passing it to
 * NetworkModule.provideChatEndpoint. DaggerSdkComponent wraps this factory in DoubleCheck, so
 * there the endpoint is built once.
 */
package rs.garvetor.chat.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import rs.garvetor.chat.api.ChatEndpoint;

public final class NetworkModule_ProvideChatEndpointFactory implements Factory<ChatEndpoint> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideChatEndpointFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ChatEndpoint get() {
    return provideChatEndpoint(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideChatEndpointFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideChatEndpointFactory(module, retrofitProvider);
  }

  /**
   * A null endpoint returned by the module makes this throw NullPointerException.
   */
  public static ChatEndpoint provideChatEndpoint(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideChatEndpoint(retrofit));
  }
}
