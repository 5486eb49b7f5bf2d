/*
 * Supplies an AppSpinnerView with its userPreferences: the provider passed to create is stored,
 * and injectMembers reads one value from it and writes it into the view's field through the static
 * setter.
 */
package com.priletia.aspen.mobile.views;

import com.priletia.aspen.mobile.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppSpinnerView_MembersInjector implements MembersInjector<AppSpinnerView> {
  private final Provider<UserPreferences> userPreferencesProvider;

  public AppSpinnerView_MembersInjector(Provider<UserPreferences> userPreferencesProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<AppSpinnerView> create(
      Provider<UserPreferences> userPreferencesProvider) {
    return new AppSpinnerView_MembersInjector(userPreferencesProvider);
  }

  @Override
  public void injectMembers(AppSpinnerView instance) {
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  /**
   * Needs no provider, so it can set any UserPreferences on the view directly.
   */
  public static void injectUserPreferences(AppSpinnerView instance,
      UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
