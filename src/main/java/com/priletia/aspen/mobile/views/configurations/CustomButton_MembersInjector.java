/*
 * Gives a CustomButton its UserPreferences through Dagger. The stored provider is asked for a
 * value on each injectMembers call, and the result is written straight into the button's field.
 */
package com.priletia.aspen.mobile.views.configurations;

import com.priletia.aspen.mobile.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CustomButton_MembersInjector implements MembersInjector<CustomButton> {
  private final Provider<UserPreferences> userPreferencesProvider;

  public CustomButton_MembersInjector(Provider<UserPreferences> userPreferencesProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<CustomButton> create(
      Provider<UserPreferences> userPreferencesProvider) {
    return new CustomButton_MembersInjector(userPreferencesProvider);
  }

  @Override
  public void injectMembers(CustomButton instance) {
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  /**
   * Overwrites any value already in the field, so injecting twice replaces it with whatever the
   * provider returns then.
   */
  public static void injectUserPreferences(CustomButton instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
