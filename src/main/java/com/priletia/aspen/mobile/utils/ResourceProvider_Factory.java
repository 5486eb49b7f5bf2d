/*
 * Builds ResourceProvider instances for the injection graph: create wraps a Context provider, and
 * each get() pulls a Context from it and passes it to newInstance.
 */
package com.priletia.aspen.mobile.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResourceProvider_Factory implements Factory<ResourceProvider> {
  private final Provider<Context> appContextProvider;

  public ResourceProvider_Factory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public ResourceProvider get() {
    // Nothing is cached here, so every get() yields a new ResourceProvider.
    return newInstance(appContextProvider.get());
  }

  public static ResourceProvider_Factory create(Provider<Context> appContextProvider) {
    return new ResourceProvider_Factory(appContextProvider);
  }

  public static ResourceProvider newInstance(Context appContext) {
    return new ResourceProvider(appContext);
  }
}
