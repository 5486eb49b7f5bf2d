/*
 * Supplies EchoOptions by pulling a NetworkSessionRepository from its provider on each get() and
 * passing it to EchoModule.provideEchoOptions. There is no caching at this level, so repeated
 * get() calls yield repeated module calls.
 */
package rs.garvetor.chat.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.draviria.laravelechoandroid.EchoOptions;

import rs.garvetor.chat.repository.NetworkSessionRepository;

public final class EchoModule_ProvideEchoOptionsFactory implements Factory<EchoOptions> {
  private final EchoModule module;

  private final Provider<NetworkSessionRepository> sessionProvider;

  public EchoModule_ProvideEchoOptionsFactory(EchoModule module,
      Provider<NetworkSessionRepository> sessionProvider) {
    this.module = module;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public EchoOptions get() {
    return provideEchoOptions(module, sessionProvider.get());
  }

  public static EchoModule_ProvideEchoOptionsFactory create(EchoModule module,
      Provider<NetworkSessionRepository> sessionProvider) {
    return new EchoModule_ProvideEchoOptionsFactory(module, sessionProvider);
  }

  /**
   * Wraps the module call so that a null result fails immediately with NullPointerException.
   */
  public static EchoOptions provideEchoOptions(EchoModule instance,
      NetworkSessionRepository session) {
    return Preconditions.checkNotNullFromProvides(instance.provideEchoOptions(session));
  }
}
