/*
 * Supplies the AuthInterceptor by fetching a NetworkSessionRepository from its provider and
 * handing it to NetworkModule.provideAuthInterceptor. In DaggerSdkComponent the provider passed in
 * is the cached session provider, so the interceptor works with the same session object that the
 * rest of the SDK uses.
 */
package rs.garvetor.chat.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rs.garvetor.chat.api.interceptor.AuthInterceptor;
import rs.garvetor.chat.repository.NetworkSessionRepository;

public final class NetworkModule_ProvideAuthInterceptorFactory implements Factory<AuthInterceptor> {
  private final NetworkModule module;

  private final Provider<NetworkSessionRepository> repositoryProvider;

  public NetworkModule_ProvideAuthInterceptorFactory(NetworkModule module,
      Provider<NetworkSessionRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AuthInterceptor get() {
    return provideAuthInterceptor(module, repositoryProvider.get());
  }

  public static NetworkModule_ProvideAuthInterceptorFactory create(NetworkModule module,
      Provider<NetworkSessionRepository> repositoryProvider) {
    return new NetworkModule_ProvideAuthInterceptorFactory(module, repositoryProvider);
  }

  /**
   * Rejects a null interceptor from the module with NullPointerException.
   */
  public static AuthInterceptor provideAuthInterceptor(NetworkModule instance,
      NetworkSessionRepository networkSessions) {
    return Preconditions.checkNotNullFromProvides(instance.provideAuthInterceptor(networkSessions));
  }
}
