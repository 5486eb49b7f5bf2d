/*
 * Dagger factory for the OkHttpClient: get() takes UserPreferences from userPreferencesProvider
 * and passes them to OkHttpModule.provideOkHttpClient, so the preferences are read when get()
 * runs, not when the factory is built. checkNotNullFromProvides rejects a null result from the
 * module, and no client is cached here.
 */
package com.priletia.aspen.mobile.di;

import com.priletia.aspen.mobile.preferences.UserPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class OkHttpModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final OkHttpModule module;

  private final Provider<UserPreferences> userPreferencesProvider;

  public OkHttpModule_ProvideOkHttpClientFactory(OkHttpModule module,
      Provider<UserPreferences> userPreferencesProvider) {
    this.module = module;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module, userPreferencesProvider.get());
  }

  public static OkHttpModule_ProvideOkHttpClientFactory create(OkHttpModule module,
      Provider<UserPreferences> userPreferencesProvider) {
    return new OkHttpModule_ProvideOkHttpClientFactory(module, userPreferencesProvider);
  }

  /**
   * Static entry point for callers that already hold the module and the preferences.
   */
  public static OkHttpClient provideOkHttpClient(OkHttpModule instance,
      UserPreferences userPreferences) {
    return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClient(userPreferences));
  }
}
