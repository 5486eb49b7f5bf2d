/*
 * Injects a NavigationTabBar's userPreferences from a stored provider, pulling one instance per
 * injectMembers call and assigning it directly to the tab bar's field.
 */
package com.priletia.aspen.mobile.views;

import com.priletia.aspen.mobile.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NavigationTabBar_MembersInjector implements MembersInjector<NavigationTabBar> {
  private final Provider<UserPreferences> userPreferencesProvider;

  public NavigationTabBar_MembersInjector(Provider<UserPreferences> userPreferencesProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<NavigationTabBar> create(
      Provider<UserPreferences> userPreferencesProvider) {
    return new NavigationTabBar_MembersInjector(userPreferencesProvider);
  }

  @Override
  public void injectMembers(NavigationTabBar instance) {
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  /**
   * The assignment replaces any value already there, so calling it twice keeps only the second
   * value.
   */
  public static void injectUserPreferences(NavigationTabBar instance,
      UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
