/*
 * Injects the userPreferences field of a ButtonWithIcon: create stores a UserPreferences provider,
 * and injectMembers takes one value from it and passes it to injectUserPreferences, which sets the
 * field.
 */
package com.priletia.aspen.mobile.views;

import com.priletia.aspen.mobile.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ButtonWithIcon_MembersInjector implements MembersInjector<ButtonWithIcon> {
  private final Provider<UserPreferences> userPreferencesProvider;

  public ButtonWithIcon_MembersInjector(Provider<UserPreferences> userPreferencesProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<ButtonWithIcon> create(
      Provider<UserPreferences> userPreferencesProvider) {
    return new ButtonWithIcon_MembersInjector(userPreferencesProvider);
  }

  @Override
  public void injectMembers(ButtonWithIcon instance) {
    // The field is written only here or through the static setter, and the provider is asked anew
    // on each call.
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  public static void injectUserPreferences(ButtonWithIcon instance,
      UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
