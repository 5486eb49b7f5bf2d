/*
 * Supplies the OkHttpClient by fetching a Cache, an AuthInterceptor and an ErrorInterceptor from
 * their providers and passing all three to NetworkModule.provideHttpClient. This factory itself
 * caches nothing; in DaggerSdkComponent it sits inside DoubleCheck and every input provider is
 * cached too, so one client is built and shared by Retrofit.
 */
package rs.garvetor.chat.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import rs.garvetor.chat.api.interceptor.AuthInterceptor;
import rs.garvetor.chat.api.interceptor.ErrorInterceptor;

public final class NetworkModule_ProvideHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<Cache> cacheProvider;

  private final Provider<AuthInterceptor> authInterceptorProvider;

  private final Provider<ErrorInterceptor> errorInterceptorProvider;

  /**
   * All three providers are stored unresolved and only read in get(), so building this factory
   * creates no cache or interceptor yet.
   */
  public NetworkModule_ProvideHttpClientFactory(NetworkModule module, Provider<Cache> cacheProvider,
      Provider<AuthInterceptor> authInterceptorProvider,
      Provider<ErrorInterceptor> errorInterceptorProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
    this.authInterceptorProvider = authInterceptorProvider;
    this.errorInterceptorProvider = errorInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The arguments are evaluated left to right, so the cache is fetched before the auth
    // interceptor and the error interceptor; an exception from an earlier provider stops the later
    // ones from running.
    return provideHttpClient(module, cacheProvider.get(), authInterceptorProvider.get(), errorInterceptorProvider.get());
  }

  public static NetworkModule_ProvideHttpClientFactory create(NetworkModule module,
      Provider<Cache> cacheProvider, Provider<AuthInterceptor> authInterceptorProvider,
      Provider<ErrorInterceptor> errorInterceptorProvider) {
    return new NetworkModule_ProvideHttpClientFactory(module, cacheProvider, authInterceptorProvider, errorInterceptorProvider);
  }

  /**
   * Fails with NullPointerException if the module returns a null client.
   */
  public static OkHttpClient provideHttpClient(NetworkModule instance, Cache cache,
      AuthInterceptor authInterceptor, ErrorInterceptor errorInterceptor) {
    return Preconditions.checkNotNullFromProvides(instance.provideHttpClient(cache, authInterceptor, errorInterceptor));
  }
}
