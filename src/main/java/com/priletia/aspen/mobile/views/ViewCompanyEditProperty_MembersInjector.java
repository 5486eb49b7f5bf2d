/*
 * Supplies a ViewCompanyEditProperty with its UserPreferences. The provider given to create or the
 * constructor is kept, and each injectMembers call takes one value from it and passes it to the
 * static setter.
 */
package com.priletia.aspen.mobile.views;

import com.priletia.aspen.mobile.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ViewCompanyEditProperty_MembersInjector implements MembersInjector<ViewCompanyEditProperty> {
  private final Provider<UserPreferences> userPreferencesProvider;

  public ViewCompanyEditProperty_MembersInjector(Provider<UserPreferences> userPreferencesProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<ViewCompanyEditProperty> create(
      Provider<UserPreferences> userPreferencesProvider) {
    return new ViewCompanyEditProperty_MembersInjector(userPreferencesProvider);
  }

  @Override
  public void injectMembers(ViewCompanyEditProperty instance) {
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  /**
   * Writes the field directly, so the field must be visible from this package, and a null instance
   * throws NullPointerException.
   */
  public static void injectUserPreferences(ViewCompanyEditProperty instance,
      UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
