/*
 * Dagger factory for the JsonAdapter of TabletBookData: get() asks moshiProvider for a Moshi and
 * passes it to MoshiModule.provideAdapter, and it throws if the module returns null.
 */
package com.priletia.aspen.mobile.di;

import com.priletia.aspen.mobile.model.TabletBookData;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MoshiModule_ProvideAdapterFactory implements Factory<JsonAdapter<TabletBookData>> {
  private final MoshiModule module;

  private final Provider<Moshi> moshiProvider;

  public MoshiModule_ProvideAdapterFactory(MoshiModule module, Provider<Moshi> moshiProvider) {
    this.module = module;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public JsonAdapter<TabletBookData> get() {
    // Obtains Moshi on each call; whether it is the same instance each time depends on the
    // provider given to the constructor.
    return provideAdapter(module, moshiProvider.get());
  }

  public static MoshiModule_ProvideAdapterFactory create(MoshiModule module,
      Provider<Moshi> moshiProvider) {
    return new MoshiModule_ProvideAdapterFactory(module, moshiProvider);
  }

  public static JsonAdapter<TabletBookData> provideAdapter(MoshiModule instance, Moshi moshi) {
    return Preconditions.checkNotNullFromProvides(instance.provideAdapter(moshi));
  }
}
