/*
 * Supplies an Android Configuration by taking a Context from its provider and passing it to
 * SdkModule.provideConfiguration. Every get() resolves the context again and calls the module
 * again.
 */
package rs.garvetor.chat.dagger.module;

import android.content.Context;
import android.content.res.Configuration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SdkModule_ProvideConfigurationFactory implements Factory<Configuration> {
  private final SdkModule module;

  private final Provider<Context> contextProvider;

  public SdkModule_ProvideConfigurationFactory(SdkModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Configuration get() {
    return provideConfiguration(module, contextProvider.get());
  }

  public static SdkModule_ProvideConfigurationFactory create(SdkModule module,
      Provider<Context> contextProvider) {
    return new SdkModule_ProvideConfigurationFactory(module, contextProvider);
  }

  /**
   * A null Configuration from the module throws NullPointerException instead of being returned.
   */
  public static Configuration provideConfiguration(SdkModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideConfiguration(context));
  }
}
