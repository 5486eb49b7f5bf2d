/*
 * Builds DoorAccessViewModel instances from a user repository and the user preferences, each
 * resolved from its provider only when get is called. It takes no directory repository or resource
 * provider, so the constructor it calls has exactly two parameters.
 */
package com.priletia.aspen.mobile.ui.main.doorAccess;

import com.priletia.aspen.mobile.preferences.UserPreferences;
import com.priletia.aspen.mobile.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DoorAccessViewModel_Factory implements Factory<DoorAccessViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  public DoorAccessViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public DoorAccessViewModel get() {
    // A new view model is built on every call, and this factory keeps no instance of its own.
    return newInstance(userRepositoryProvider.get(), userPreferencesProvider.get());
  }

  public static DoorAccessViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new DoorAccessViewModel_Factory(userRepositoryProvider, userPreferencesProvider);
  }

  public static DoorAccessViewModel newInstance(UserRepository userRepository,
      UserPreferences userPreferences) {
    return new DoorAccessViewModel(userRepository, userPreferences);
  }
}
