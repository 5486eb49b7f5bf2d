/*
 * Fills the userRepository and userPreferences fields of a MaintenanceDetailsFragment that already
 * exists, through Dagger's MembersInjector contract. The constructor and create keep one provider
 * for each field. Each injectMembers call takes a value from each provider and passes it to the
 * matching static setter, which writes the field directly.
 */
package com.priletia.aspen.mobile.ui.main.maintenance;

import com.priletia.aspen.mobile.preferences.UserPreferences;
import com.priletia.aspen.mobile.repository.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MaintenanceDetailsFragment_MembersInjector implements MembersInjector<MaintenanceDetailsFragment> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  public MaintenanceDetailsFragment_MembersInjector(
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<MaintenanceDetailsFragment> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new MaintenanceDetailsFragment_MembersInjector(userRepositoryProvider, userPreferencesProvider);
  }

  @Override
  public void injectMembers(MaintenanceDetailsFragment instance) {
    // The repository is assigned first and the preferences second. If the preferences provider
    // throws, the fragment is left with a new repository but its old preferences value.
    injectUserRepository(instance, userRepositoryProvider.get());
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  public static void injectUserRepository(MaintenanceDetailsFragment instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectUserPreferences(MaintenanceDetailsFragment instance,
      UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
