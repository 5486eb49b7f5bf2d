/*
 * Fills the userPreferences field of an AmenityBookedDialog that already exists: injectMembers
 * pulls one UserPreferences from the stored provider and passes it to the static setter, which
 * assigns the field directly.
 */
package com.priletia.aspen.mobile.views;

import com.priletia.aspen.mobile.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AmenityBookedDialog_MembersInjector
    implements MembersInjector<AmenityBookedDialog> {
  private final Provider<UserPreferences> userPreferencesProvider;

  public AmenityBookedDialog_MembersInjector(Provider<UserPreferences> userPreferencesProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<AmenityBookedDialog> create(
      Provider<UserPreferences> userPreferencesProvider) {
    return new AmenityBookedDialog_MembersInjector(userPreferencesProvider);
  }

  @Override
  public void injectMembers(AmenityBookedDialog instance) {
    // The provider is queried on every call, so whether two dialogs share one UserPreferences
    // depends on its scope.
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  public static void injectUserPreferences(AmenityBookedDialog instance,
      UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
