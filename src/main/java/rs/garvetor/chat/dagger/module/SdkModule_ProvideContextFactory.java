/*
 * Supplies the Context that SdkModule holds, calling the module on every get() and rejecting a
 * null result.
 */
package rs.garvetor.chat.dagger.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SdkModule_ProvideContextFactory implements Factory<Context> {
  private final SdkModule module;

  public SdkModule_ProvideContextFactory(SdkModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static SdkModule_ProvideContextFactory create(SdkModule module) {
    return new SdkModule_ProvideContextFactory(module);
  }

  public static Context provideContext(SdkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideContext());
  }
}
