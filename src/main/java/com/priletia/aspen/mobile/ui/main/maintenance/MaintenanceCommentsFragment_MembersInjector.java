/*
 * Fills three fields of a MaintenanceCommentsFragment that already exists (picasso, userRepository
 * and userPreferences) through Dagger's MembersInjector contract. The constructor and create keep
 * one provider per field. Each injectMembers call reads every provider once and passes the value
 * to its static setter, which assigns the field directly. The setters can also be called one at a
 * time to set a single field without the others.
 */
package com.priletia.aspen.mobile.ui.main.maintenance;

import com.priletia.aspen.mobile.preferences.UserPreferences;
import com.priletia.aspen.mobile.repository.UserRepository;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MaintenanceCommentsFragment_MembersInjector implements MembersInjector<MaintenanceCommentsFragment> {
  private final Provider<Picasso> picassoProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  public MaintenanceCommentsFragment_MembersInjector(Provider<Picasso> picassoProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.picassoProvider = picassoProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<MaintenanceCommentsFragment> create(
      Provider<Picasso> picassoProvider, Provider<UserRepository> userRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new MaintenanceCommentsFragment_MembersInjector(picassoProvider, userRepositoryProvider, userPreferencesProvider);
  }

  @Override
  public void injectMembers(MaintenanceCommentsFragment instance) {
    // Fields are set in the order Picasso, repository, preferences. If a provider throws, the
    // fields set before it keep their new values and the later ones are left as they were.
    injectPicasso(instance, picassoProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  public static void injectPicasso(MaintenanceCommentsFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  public static void injectUserRepository(MaintenanceCommentsFragment instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectUserPreferences(MaintenanceCommentsFragment instance,
      UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
