/*
 * Supplies an ErrorInterceptor straight from NetworkModule, with no dependencies of its own.
 */
package rs.garvetor.chat.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import rs.garvetor.chat.api.interceptor.ErrorInterceptor;

public final class NetworkModule_ProvideErrorInterceptorFactory implements Factory<ErrorInterceptor> {
  private final NetworkModule module;

  public NetworkModule_ProvideErrorInterceptorFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public ErrorInterceptor get() {
    return provideErrorInterceptor(module);
  }

  public static NetworkModule_ProvideErrorInterceptorFactory create(NetworkModule module) {
    return new NetworkModule_ProvideErrorInterceptorFactory(module);
  }

  /**
   * A null result from the module throws NullPointerException.
   */
  public static ErrorInterceptor provideErrorInterceptor(NetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideErrorInterceptor());
  }
}
