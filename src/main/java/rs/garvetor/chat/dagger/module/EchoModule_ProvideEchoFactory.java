/*
 * Supplies an Echo by reading EchoOptions from its provider on each get() and passing them to
 * EchoModule.provideEcho. Nothing is cached here, so every get() asks the options provider again
 * and builds a new Echo.
 */
package rs.garvetor.chat.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.draviria.laravelechoandroid.Echo;
import net.draviria.laravelechoandroid.EchoOptions;

public final class EchoModule_ProvideEchoFactory implements Factory<Echo> {
  private final EchoModule module;

  private final Provider<EchoOptions> optionsProvider;

  public EchoModule_ProvideEchoFactory(EchoModule module, Provider<EchoOptions> optionsProvider) {
    this.module = module;
    this.optionsProvider = optionsProvider;
  }

  @Override
  public Echo get() {
    return provideEcho(module, optionsProvider.get());
  }

  public static EchoModule_ProvideEchoFactory create(EchoModule module,
      Provider<EchoOptions> optionsProvider) {
    return new EchoModule_ProvideEchoFactory(module, optionsProvider);
  }

  /**
   * checkNotNullFromProvides throws NullPointerException if the module returns null instead of
   * letting null flow to the caller.
   */
  public static Echo provideEcho(EchoModule instance, EchoOptions echoOptions) {
    return Preconditions.checkNotNullFromProvides(instance.provideEcho(echoOptions));
  }
}
