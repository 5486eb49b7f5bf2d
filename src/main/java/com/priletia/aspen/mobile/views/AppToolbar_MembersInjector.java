/*
 * Writes a UserPreferences into an AppToolbar's userPreferences field once the toolbar exists; the
 * provider is stored once and read on each injectMembers call.
 */
package com.priletia.aspen.mobile.views;

import com.priletia.aspen.mobile.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppToolbar_MembersInjector implements MembersInjector<AppToolbar> {
  private final Provider<UserPreferences> userPreferencesProvider;

  public AppToolbar_MembersInjector(Provider<UserPreferences> userPreferencesProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<AppToolbar> create(
      Provider<UserPreferences> userPreferencesProvider) {
    return new AppToolbar_MembersInjector(userPreferencesProvider);
  }

  @Override
  public void injectMembers(AppToolbar instance) {
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  /**
   * Direct assignment means the field must be visible in this package, and any earlier value is
   * replaced.
   */
  public static void injectUserPreferences(AppToolbar instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
