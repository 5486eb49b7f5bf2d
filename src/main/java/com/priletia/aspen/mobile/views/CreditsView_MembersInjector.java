/*
 * Sets a CreditsView's userPreferences field from a stored provider: injectMembers fetches one
 * value and hands it to the static setter, which writes it directly.
 */
package com.priletia.aspen.mobile.views;

import com.priletia.aspen.mobile.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreditsView_MembersInjector implements MembersInjector<CreditsView> {
  private final Provider<UserPreferences> userPreferencesProvider;

  public CreditsView_MembersInjector(Provider<UserPreferences> userPreferencesProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<CreditsView> create(
      Provider<UserPreferences> userPreferencesProvider) {
    return new CreditsView_MembersInjector(userPreferencesProvider);
  }

  @Override
  public void injectMembers(CreditsView instance) {
    // A second call fetches again and overwrites the field, so the view ends up with the latest
    // provided instance.
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  public static void injectUserPreferences(CreditsView instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
