/*
 * Injects UserPreferences into a CustomTextView. create wraps the provider in a new injector, and
 * injectMembers pulls one value from it per call and delegates to the static setter.
 */
package com.priletia.aspen.mobile.views.configurations;

import com.priletia.aspen.mobile.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CustomTextView_MembersInjector implements MembersInjector<CustomTextView> {
  private final Provider<UserPreferences> userPreferencesProvider;

  public CustomTextView_MembersInjector(Provider<UserPreferences> userPreferencesProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<CustomTextView> create(
      Provider<UserPreferences> userPreferencesProvider) {
    return new CustomTextView_MembersInjector(userPreferencesProvider);
  }

  @Override
  public void injectMembers(CustomTextView instance) {
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  /**
   * This is a plain field assignment, so a null from the provider is stored as is and a null
   * instance throws NullPointerException.
   */
  public static void injectUserPreferences(CustomTextView instance,
      UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
