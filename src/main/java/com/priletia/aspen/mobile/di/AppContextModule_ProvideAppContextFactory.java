/*
 * Dagger factory for the application Context: each get() calls AppContextModule.provideAppContext
 * on the held module, and checkNotNullFromProvides throws if the module returns null. The static
 * create and provideAppContext let callers use it without holding a Provider.
 */
package com.priletia.aspen.mobile.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppContextModule_ProvideAppContextFactory implements Factory<Context> {
  private final AppContextModule module;

  public AppContextModule_ProvideAppContextFactory(AppContextModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideAppContext(module);
  }

  public static AppContextModule_ProvideAppContextFactory create(AppContextModule module) {
    return new AppContextModule_ProvideAppContextFactory(module);
  }

  public static Context provideAppContext(AppContextModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideAppContext());
  }
}
