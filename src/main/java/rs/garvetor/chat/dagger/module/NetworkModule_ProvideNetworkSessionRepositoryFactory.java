/*
 * Supplies the NetworkSessionRepository by reading SharedPreferences from its provider and passing
 * them to NetworkModule.provideNetworkSessionRepository. This factory makes a new repository per
 * get(); in DaggerSdkComponent it is wrapped in DoubleCheck, so one repository is shared there.
 */
package rs.garvetor.chat.dagger.module;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rs.garvetor.chat.repository.NetworkSessionRepository;

public final class NetworkModule_ProvideNetworkSessionRepositoryFactory implements Factory<NetworkSessionRepository> {
  private final NetworkModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public NetworkModule_ProvideNetworkSessionRepositoryFactory(NetworkModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public NetworkSessionRepository get() {
    // The preferences are resolved at call time, not when the factory is created.
    return provideNetworkSessionRepository(module, sharedPreferencesProvider.get());
  }

  public static NetworkModule_ProvideNetworkSessionRepositoryFactory create(NetworkModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new NetworkModule_ProvideNetworkSessionRepositoryFactory(module, sharedPreferencesProvider);
  }

  /**
   * Throws NullPointerException if the module gives back null.
   */
  public static NetworkSessionRepository provideNetworkSessionRepository(NetworkModule instance,
      SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNullFromProvides(instance.provideNetworkSessionRepository(sharedPreferences));
  }
}
