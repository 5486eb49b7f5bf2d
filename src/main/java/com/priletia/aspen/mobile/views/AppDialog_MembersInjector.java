/*
 * Injects a UserPreferences into an AppDialog's field after construction, taking it from the
 * provider held since create or the constructor.
 */
package com.priletia.aspen.mobile.views;

import com.priletia.aspen.mobile.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppDialog_MembersInjector implements MembersInjector<AppDialog> {
  private final Provider<UserPreferences> userPreferencesProvider;

  public AppDialog_MembersInjector(Provider<UserPreferences> userPreferencesProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<AppDialog> create(
      Provider<UserPreferences> userPreferencesProvider) {
    return new AppDialog_MembersInjector(userPreferencesProvider);
  }

  @Override
  public void injectMembers(AppDialog instance) {
    // get() runs once per injectMembers call; calling injectMembers again overwrites the field
    // with whatever the provider returns at that time.
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  public static void injectUserPreferences(AppDialog instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
