/*
 * Sets a StepView's userPreferences field from a UserPreferences provider kept since create,
 * reading one value per injectMembers call.
 */
package com.priletia.aspen.mobile.views;

import com.priletia.aspen.mobile.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StepView_MembersInjector implements MembersInjector<StepView> {
  private final Provider<UserPreferences> userPreferencesProvider;

  public StepView_MembersInjector(Provider<UserPreferences> userPreferencesProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<StepView> create(
      Provider<UserPreferences> userPreferencesProvider) {
    return new StepView_MembersInjector(userPreferencesProvider);
  }

  @Override
  public void injectMembers(StepView instance) {
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  /**
   * Direct write into the StepView field, so that field must be visible in this package; null is
   * stored unchanged.
   */
  public static void injectUserPreferences(StepView instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
