/*
 * Fills the user preferences field of an existing UserDetailsFragment from a provider kept since
 * construction. The provider is not called when this injector is built. It is called only when
 * injectMembers runs, so each injection asks it for a value anew.
 */
package com.priletia.aspen.mobile.ui.main.directory.user.userDetails;

import com.priletia.aspen.mobile.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserDetailsFragment_MembersInjector implements MembersInjector<UserDetailsFragment> {
  private final Provider<UserPreferences> userPreferencesProvider;

  public UserDetailsFragment_MembersInjector(Provider<UserPreferences> userPreferencesProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<UserDetailsFragment> create(
      Provider<UserPreferences> userPreferencesProvider) {
    return new UserDetailsFragment_MembersInjector(userPreferencesProvider);
  }

  @Override
  public void injectMembers(UserDetailsFragment instance) {
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  public static void injectUserPreferences(UserDetailsFragment instance,
      UserPreferences userPreferences) {
    // The field is assigned directly, so it must be reachable from this package. A null instance
    // fails here with a NullPointerException.
    instance.userPreferences = userPreferences;
  }
}
