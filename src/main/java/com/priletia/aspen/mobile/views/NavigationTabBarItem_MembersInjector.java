/*
 * Sets the userPreferences field of a NavigationTabBarItem after it is built: create stores a
 * UserPreferences provider, and injectMembers takes one value from it and writes it through
 * injectUserPreferences.
 */
package com.priletia.aspen.mobile.views;

import com.priletia.aspen.mobile.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NavigationTabBarItem_MembersInjector
    implements MembersInjector<NavigationTabBarItem> {
  private final Provider<UserPreferences> userPreferencesProvider;

  public NavigationTabBarItem_MembersInjector(
      Provider<UserPreferences> userPreferencesProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<NavigationTabBarItem> create(
      Provider<UserPreferences> userPreferencesProvider) {
    return new NavigationTabBarItem_MembersInjector(userPreferencesProvider);
  }

  @Override
  public void injectMembers(NavigationTabBarItem instance) {
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  /**
   * Static, so it needs neither a provider nor an injector instance, only the item and a value.
   */
  public static void injectUserPreferences(NavigationTabBarItem instance,
      UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
