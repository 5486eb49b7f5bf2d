/*
 * Injects the userPreferences field of a TimeSlotsView: create wraps a UserPreferences provider,
 * injectMembers takes one value from it, and injectUserPreferences stores that value on the view.
 */
package com.priletia.aspen.mobile.views;

import com.priletia.aspen.mobile.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TimeSlotsView_MembersInjector implements MembersInjector<TimeSlotsView> {
  private final Provider<UserPreferences> userPreferencesProvider;

  public TimeSlotsView_MembersInjector(Provider<UserPreferences> userPreferencesProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<TimeSlotsView> create(
      Provider<UserPreferences> userPreferencesProvider) {
    return new TimeSlotsView_MembersInjector(userPreferencesProvider);
  }

  @Override
  public void injectMembers(TimeSlotsView instance) {
    // Nothing is cached here, so whether different views share one instance rests on the
    // provider's scope.
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  public static void injectUserPreferences(TimeSlotsView instance,
      UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
