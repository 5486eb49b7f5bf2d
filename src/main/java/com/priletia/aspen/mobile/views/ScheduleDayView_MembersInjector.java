/*
 * Provides a ScheduleDayView with its UserPreferences after construction: the stored provider is
 * read in injectMembers and the value is written into the view's field by the static setter.
 */
package com.priletia.aspen.mobile.views;

import com.priletia.aspen.mobile.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScheduleDayView_MembersInjector implements MembersInjector<ScheduleDayView> {
  private final Provider<UserPreferences> userPreferencesProvider;

  public ScheduleDayView_MembersInjector(Provider<UserPreferences> userPreferencesProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<ScheduleDayView> create(
      Provider<UserPreferences> userPreferencesProvider) {
    return new ScheduleDayView_MembersInjector(userPreferencesProvider);
  }

  @Override
  public void injectMembers(ScheduleDayView instance) {
    // The field is written only when this or the setter runs, and each run asks the provider
    // again.
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  public static void injectUserPreferences(ScheduleDayView instance,
      UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
