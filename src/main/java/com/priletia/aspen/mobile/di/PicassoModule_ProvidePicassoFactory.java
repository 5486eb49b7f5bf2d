/*
 * Dagger factory that builds Picasso from an OkHttpClient and the application Context. get()
 * resolves okHttpClientProvider first and appContextProvider second, then calls
 * PicassoModule.providePicasso with both. checkNotNullFromProvides throws if the module returns
 * null. Nothing is stored, so each get() builds through the module again.
 */
package com.priletia.aspen.mobile.di;

import android.content.Context;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class PicassoModule_ProvidePicassoFactory implements Factory<Picasso> {
  private final PicassoModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Context> appContextProvider;

  public PicassoModule_ProvidePicassoFactory(PicassoModule module,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Context> appContextProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public Picasso get() {
    // Both providers are resolved on every call, so the cost of building an OkHttpClient is paid
    // here unless that provider caches it.
    return providePicasso(module, okHttpClientProvider.get(), appContextProvider.get());
  }

  public static PicassoModule_ProvidePicassoFactory create(PicassoModule module,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Context> appContextProvider) {
    return new PicassoModule_ProvidePicassoFactory(module, okHttpClientProvider, appContextProvider);
  }

  public static Picasso providePicasso(PicassoModule instance, OkHttpClient okHttpClient,
      Context appContext) {
    return Preconditions.checkNotNullFromProvides(instance.providePicasso(okHttpClient, appContext));
  }
}
