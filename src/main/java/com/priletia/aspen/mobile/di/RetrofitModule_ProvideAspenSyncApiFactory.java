/*
 * Dagger factory for the Api interface: get() resolves an OkHttpClient and a Moshi from their
 * providers and passes them to RetrofitModule.provideAspenSyncApi, which supplies the Api
 * instance. checkNotNullFromProvides turns a null return into an exception, and each get() calls
 * the module again.
 */
package com.priletia.aspen.mobile.di;

import com.priletia.aspen.mobile.api.Api;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class RetrofitModule_ProvideAspenSyncApiFactory implements Factory<Api> {
  private final RetrofitModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Moshi> moshiProvider;

  public RetrofitModule_ProvideAspenSyncApiFactory(RetrofitModule module,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Moshi> moshiProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public Api get() {
    return provideAspenSyncApi(module, okHttpClientProvider.get(), moshiProvider.get());
  }

  public static RetrofitModule_ProvideAspenSyncApiFactory create(RetrofitModule module,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Moshi> moshiProvider) {
    return new RetrofitModule_ProvideAspenSyncApiFactory(module, okHttpClientProvider, moshiProvider);
  }

  /**
   * Static form of get() for callers that already hold both dependencies; the client comes first,
   * then Moshi.
   */
  public static Api provideAspenSyncApi(RetrofitModule instance, OkHttpClient okHttpClient,
      Moshi moshi) {
    return Preconditions.checkNotNullFromProvides(instance.provideAspenSyncApi(okHttpClient, moshi));
  }
}
