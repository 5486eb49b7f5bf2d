/*
 * Sets the userPreferences field on an existing AmenityInfoView; injectMembers obtains the value
 * from the provider given at construction and hands it to injectUserPreferences, which can also be
 * called alone with any value.
 */
package com.priletia.aspen.mobile.views;

import com.priletia.aspen.mobile.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AmenityInfoView_MembersInjector implements MembersInjector<AmenityInfoView> {
  private final Provider<UserPreferences> userPreferencesProvider;

  public AmenityInfoView_MembersInjector(Provider<UserPreferences> userPreferencesProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<AmenityInfoView> create(
      Provider<UserPreferences> userPreferencesProvider) {
    return new AmenityInfoView_MembersInjector(userPreferencesProvider);
  }

  @Override
  public void injectMembers(AmenityInfoView instance) {
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  /**
   * Direct field assignment, so the field cannot be private; a null argument is stored as is.
   */
  public static void injectUserPreferences(AmenityInfoView instance,
      UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
